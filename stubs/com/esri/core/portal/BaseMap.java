// Stand-in for the mapping library's web map base map: its layers.
package com.esri.core.portal;

import java.util.List;

public class BaseMap {
    private final List<WebMapLayer> layers;

    BaseMap(List<WebMapLayer> layers) {
        this.layers = layers;
    }

    public List<WebMapLayer> getBaseMapLayers() {
        return layers;
    }
}
