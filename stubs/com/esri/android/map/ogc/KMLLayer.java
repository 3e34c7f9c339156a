// Stand-in for the mapping library's KML layer: only the members this project's classes use.
package com.esri.android.map.ogc;

import com.esri.android.map.GroupLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.value.KMLNetworkLink;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ImageOverlayLayer;

public class KMLLayer extends GroupLayer {
    // the point, line and polygon features of the document
    public ArcGISFeatureLayer d;
    public ArcGISFeatureLayer e;
    public ArcGISFeatureLayer f;
    // network links kept for a later refresh, and the layers made from the others
    public final Collection<KMLNetworkLink> w = new ConcurrentLinkedQueue<KMLNetworkLink>();
    public final Collection<KMLLayer> x = new ConcurrentLinkedQueue<KMLLayer>();
    // ground overlays
    public List<ImageOverlayLayer> y;
    // the layer whose network link made this one
    public KMLLayer z;
    private final KMLNetworkLink networkLink;
    private List<Integer> visibleFolders;

    public KMLLayer(String url, SpatialReference spatialReference, boolean initialize) {
        this(url, spatialReference, null, initialize);
    }

    public KMLLayer(String url, SpatialReference spatialReference, KMLNetworkLink networkLink, boolean initialize) {
        setUrl(url);
        setDefaultSpatialReference(spatialReference);
        this.networkLink = networkLink;
        if (initialize) {
            initLayer();
        }
    }

    // ids of the folders shown
    public void a(List<Integer> visibleFolders) {
        this.visibleFolders = visibleFolders;
    }

    // refreshes the document
    public void b() {
        initLayer();
    }
}
