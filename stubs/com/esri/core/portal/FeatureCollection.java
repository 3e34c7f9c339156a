// Stand-in for the mapping library's web map feature collection: layers that carry their features.
package com.esri.core.portal;

import java.util.List;

public class FeatureCollection {
    private final List<WebMapSubLayer> layers;

    FeatureCollection(List<WebMapSubLayer> layers) {
        this.layers = layers;
    }

    public List<WebMapSubLayer> getLayers() {
        return layers;
    }
}
