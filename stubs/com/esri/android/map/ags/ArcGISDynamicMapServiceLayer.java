// Stand-in for the mapping library's dynamic map service layer: only the members this project's classes use,
// and the legend of its sub-layers (retrieveLegendInfo). Its init reads its service's description.
package com.esri.android.map.ags;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.internal.io.handler.BinaryRequestHandler;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;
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
            a();
        }
    }

    // starts the layer on its pool
    @Override
    public void a() {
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
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("bbox", extent.getXMin() + "," + extent.getYMin() + "," + extent.getXMax() + "," + extent.getYMax());
        if (getSpatialReference() != null) {
            params.put("bboxSR", String.valueOf(getSpatialReference().getID()));
        }
        params.put("size", width + "," + height);
        params.put("format", "png");
        params.put("transparent", "true");
        params.put("f", "image");
        return BinaryRequestHandler.fetchBytes(getUrl() + "/export", params, credentials, null);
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
