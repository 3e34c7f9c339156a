// Stand-in for the mapping library's geocode request parameters: the address (or find) attributes,
// the output fields and the output spatial reference.
package com.esri.core.internal.tasks.requests.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attributes pass through unchanged, outFields is comma-joined, and only a non-empty attribute map
 * counts as having parameters.
 */
public class GeocodeParameters extends TaskParameters {
    private static final long serialVersionUID = 1L;

    public Map<String, String> attributes;
    public List<String> outFields;
    public SpatialReference outSR;

    @Override
    public Map<String, String> generateParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (attributes != null)
            params.putAll(attributes);
        if (outFields != null && !outFields.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String field : outFields)
                sb.append(sb.length() > 0 ? "," : "").append(field);
            params.put("outFields", sb.toString());
        }
        if (outSR != null)
            params.put("outSR", String.valueOf(outSR.getID()));
        return params;
    }

    @Override
    public boolean hasParams() {
        return attributes != null && !attributes.isEmpty();
    }
}
