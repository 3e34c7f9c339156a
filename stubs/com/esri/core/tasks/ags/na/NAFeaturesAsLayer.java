// Stand-in for the mapping library's network analysis features taken from a layer of the service:
// {"type":"layer","layerName":..}.
package com.esri.core.tasks.ags.na;

public class NAFeaturesAsLayer extends NAFeatures {
    private String layerName;

    public String getLayerName() {
        return layerName;
    }

    @Override
    public String toJson() {
        return "{\"type\":\"layer\",\"layerName\":\"" + layerName + "\"}";
    }
}
