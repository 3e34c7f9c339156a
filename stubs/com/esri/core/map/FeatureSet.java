// Stand-in for the mapping library's feature set: graphics and their spatial reference, read from
// {"geometryType":..,"spatialReference":{..},"features":[..]}.
package com.esri.core.map;

import com.esri.core.geometry.SpatialReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeatureSet {
    private Graphic[] graphics;
    private SpatialReference spatialReference;

    public Graphic[] getGraphics() {
        return graphics;
    }

    public void setGraphics(Graphic[] graphics) {
        this.graphics = graphics;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /**
     * Reads a feature set object; null when the value is not an object. With attributesOnly the
     * geometries are dropped; maxFeatures < 0 reads every feature.
     */
    public static FeatureSet fromJson(JsonParser jp, boolean attributesOnly, int maxFeatures) throws IOException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        FeatureSet fs = new FeatureSet();
        List<Graphic> graphics = new ArrayList<Graphic>();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            if ("spatialReference".equals(name)) {
                fs.spatialReference = SpatialReference.fromJson(jp);
            } else if ("features".equals(name) && jp.getCurrentToken() == JsonToken.START_ARRAY) {
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    Graphic g = Graphic.fromJson(jp);
                    if (g == null || (maxFeatures >= 0 && graphics.size() >= maxFeatures))
                        continue;
                    graphics.add(attributesOnly ? new Graphic(null, null, g.getAttributes(), null) : g);
                }
            } else {
                // Every other key is skipped, geometryType and any fields list among them, so this
                // stub keeps no field descriptions, unlike the library's FeatureSet, which offers
                // them through getFields.
                jp.skipChildren();
            }
        }
        fs.graphics = graphics.toArray(new Graphic[0]);
        return fs;
    }
}
