// Stand-in for the mapping library's dynamic map service layer: only the members this project's classes use,
// and the legend of its sub-layers (retrieveLegendInfo). Its init reads its service's description.
package com.esri.android.map.ags;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.io.UserCredentials;

import java.util.Collections;
import java.util.Map;

import unnamed.DynamicServiceInitTask;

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
            start();
        }
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new DynamicServiceInitTask(this));
    }

    // reads the service's description
    @Override
    public void initLayer() {
        initService(credentials);
    }

    // an export of the map service of the extent (in the layer's reference) at the size
    @Override
    public byte[] getImage(int width, int height, Envelope extent) throws Exception {
        // Only "transparent" is added to this export; the visible sub-layers and layer definitions
        // held are not sent. The library's layer draws only its visible sub-layers, filtered by
        // their definitions.
        return fetchImage("export", width, height, extent, Collections.singletonMap("transparent", "true"), credentials);
    }

    // definition expressions by sub-layer id
    public void setLayerDefinitions(Map<Integer, String> layerDefinitions) {
        this.layerDefinitions = layerDefinitions;
    }

    public Map<Integer, String> getLayerDefinitions() {
        return layerDefinitions;
    }

    // the service's sub-layers with their legends
    public ArcGISLayerInfo[] retrieveLegendInfo() throws Exception {
        return ArcGISLayerInfo.retrieveLegend(getUrl(), credentials);
    }
}
