// Stand-in for the mapping library's dynamic map service layer: only the members this project's classes use,
// and the legend of its sub-layers (retrieveLegendInfo).
package com.esri.android.map.ags;

import com.esri.android.map.DynamicLayer;
import com.esri.core.io.UserCredentials;

import java.util.Map;

public class ArcGISDynamicMapServiceLayer extends DynamicLayer {
    private final int[] visibleLayers;
    private final int[] invisibleLegendLayers;
    private final UserCredentials credentials;
    private Map<Integer, String> layerDefinitions;

    public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers, int[] invisibleLegendLayers, UserCredentials credentials, boolean initialize) {
        super(url);
        this.visibleLayers = visibleLayers;
        this.invisibleLegendLayers = invisibleLegendLayers;
        this.credentials = credentials;
        if (initialize) {
            initLayer();
        }
    }

    // definition expressions by sub-layer id
    public void setLayerDefinitions(Map<Integer, String> layerDefinitions) {
        this.layerDefinitions = layerDefinitions;
    }

    // the service's sub-layers with their legends
    public ArcGISLayerInfo[] retrieveLegendInfo() throws Exception {
        return ArcGISLayerInfo.retrieveLegend(getUrl(), credentials);
    }
}
