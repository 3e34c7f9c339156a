/*
 * Carries the KML source URL, optional folder names and output spatial reference, and turns them
 * into the request parameters for the conversion service.
 */
package com.esri.core.internal.kml;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class KmlParams extends TaskParameters {
    private static final long serialVersionUID = 1L;

    private String url = null;
    private String[] folders = null;
    private SpatialReference spatialReference;

    public KmlParams(String u, String[] f, SpatialReference outSR) {
        this.url = u;
        this.folders = f;
        this.spatialReference = outSR;
    }

	@Override
	public Map<String, String> generateParams() {
		Map<String, String> m = new HashMap<String, String>();
        
		if (url != null && url.length() > 0)
            m.put("url", url);

        // Folders go out as one comma-separated value; for example {"a","b"} becomes folder=a,b.
        if (folders != null && folders.length > 0)
            m.put("folder", StringUtil.join(folders, ","));

		if (spatialReference != null) {
			// A non-negative ID is sent as JSON of the form {"wkid":4326}. Otherwise the WKT is
			// sent, with backslashes and double quotes escaped so it stays a valid JSON string.
			if (spatialReference.getID() >= 0)
				m.put("outSR", "{\"wkid\":"
						+ spatialReference.getID() + "}");
			else if (spatialReference.getText() != null)
				m.put("outSR", "{\"wkt\":\""
						+ spatialReference.getText().replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		}
		return m;
	}

	/**
	 * Only a non-empty URL is required; folders and outSR are optional.
	 */
	@Override
	public boolean hasParams() {
        return url != null && url.length() > 0;
	}

}
