// Stand-in for the mapping library's WMS layer: only the members this project's classes use.
package com.esri.android.map.ogc;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.SpatialReference;

public class WMSLayer extends DynamicLayer {
    private final boolean transparent;
    private final String[] visibleLayers;
    private final String imageFormat;

    public WMSLayer(String url, SpatialReference spatialReference, boolean transparent, String[] visibleLayers, String imageFormat, boolean initialize) {
        super(url);
        setDefaultSpatialReference(spatialReference);
        this.transparent = transparent;
        this.visibleLayers = visibleLayers;
        this.imageFormat = imageFormat;
        if (initialize) {
            initLayer();
        }
    }
}
