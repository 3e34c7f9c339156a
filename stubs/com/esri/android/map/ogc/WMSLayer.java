// Stand-in for the mapping library's WMS layer: only the members this project's classes use.
// It reads the service's capabilities (unless a web map gave them) and asks its images by GetMap.
package com.esri.android.map.ogc;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.BinaryRequestHandler;
import com.esri.core.internal.tasks.wms.CapabilitiesReader;
import com.esri.core.internal.tasks.wms.GetMapRequest;
import com.esri.core.internal.tasks.wms.ServiceExceptionHandler;
import com.esri.core.internal.tasks.wms.WmsCapabilities;
import com.esri.core.internal.tasks.wms.WmsLayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.WMSLayerInitTask;

public class WMSLayer extends DynamicLayer {
    private final boolean transparent;
    private String[] visibleLayers;
    private final String imageFormat;
    private String version;
    private String srs;

    public WMSLayer(String url, SpatialReference spatialReference, boolean transparent, String[] visibleLayers, String imageFormat, boolean initialize) {
        super(url);
        setDefaultSpatialReference(spatialReference);
        this.transparent = transparent;
        this.visibleLayers = visibleLayers;
        this.imageFormat = imageFormat;
        if (initialize) {
            start();
        }
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new WMSLayerInitTask(this));
    }

    // Without a visible list all named layers show; the full extent is the root layer's in the layer's reference.
    @Override
    public void initLayer() {
        try {
            if (!(getServiceInfo() instanceof WmsCapabilities)) {
                setServiceInfo(CapabilitiesReader.read(getUrl()));
            }
            WmsCapabilities capabilities = (WmsCapabilities) getServiceInfo();
            if (getDefaultSpatialReference() == null) {
                setDefaultSpatialReference(capabilities.getSpatialReference());
            }
            version = capabilities.getVersion();
            srs = "EPSG:" + getDefaultSpatialReference().getLatestID();
            if (visibleLayers == null) {
                List<String> names = new ArrayList<String>();
                for (WmsLayer layer : capabilities.getLayerList()) {
                    if (layer.getName() != null) {
                        names.add(layer.getName());
                    }
                }
                visibleLayers = names.toArray(new String[0]);
            }
            setFullExtent(capabilities.findLayerExtent(capabilities.getRootLayer(), srs, getDefaultSpatialReference(), version));
            super.initLayer();
        } catch (Exception error) {
            initFailed(error);
        }
    }

    // GetMap of the extent at the size; an exception report is thrown.
    @Override
    public byte[] getImage(int width, int height, Envelope extent) throws Exception {
        GetMapRequest request = new GetMapRequest(version, visibleLayers, srs, extent, width, height, imageFormat, transparent);
        byte[] image = BinaryRequestHandler.fetchBytes(getUrl(), request.getParams(), null, null);
        if (image.length > 0 && image[0] == '<') {
            CapabilitiesReader.parse(image, new ServiceExceptionHandler());
        }
        return image;
    }
}
