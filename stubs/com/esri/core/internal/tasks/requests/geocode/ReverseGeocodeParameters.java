// Stand-in for the mapping library's reverse geocode request parameters: a location, a search
// distance and the input and output spatial references.
package com.esri.core.internal.tasks.requests.geocode;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReverseGeocodeParameters extends TaskParameters {
    private static final long serialVersionUID = 1L;

    public Point location;
    public double distance;
    public SpatialReference inSR;
    public SpatialReference outSR;

    /** location as point JSON with inSR, or as "x,y" without; distance; outSR when given. */
    @Override
    public Map<String, String> generateParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("location", inSR != null ? GeometryEngine.geometryToJson(inSR, location)
                : location.getX() + "," + location.getY());
        params.put("distance", String.valueOf(distance));
        if (outSR != null)
            params.put("outSR", String.valueOf(outSR.getID()));
        return params;
    }

    @Override
    public boolean hasParams() {
        return location != null;
    }
}
