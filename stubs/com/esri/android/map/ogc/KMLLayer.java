// Stand-in for the mapping library's KML layer: only the members this project's classes use.
// It reads its document through the KML conversion service (KmlTask); KMLLoadCallback puts the
// document's sub-layers, network links and ground overlays into it; a link read again at an interval
// becomes a child layer that a timer refreshes.
package com.esri.android.map.ogc;

import com.esri.android.map.GroupLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.kml.KmlParams;
import com.esri.core.internal.kml.KmlTask;
import com.esri.core.internal.value.KMLNetworkLink;

import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ImageOverlayLayer;
import unnamed.KMLLayerInitTask;
import unnamed.KMLLayerRefreshTask;
import unnamed.KMLLayerTimerTask;
import unnamed.KMLLoadCallback;

public class KMLLayer extends GroupLayer {
    // the point, line and polygon features of the document
    public ArcGISFeatureLayer pointLayer;
    public ArcGISFeatureLayer polylineLayer;
    public ArcGISFeatureLayer polygonLayer;
    // network links kept for a later refresh, and the layers made from the others
    public final Collection<KMLNetworkLink> refreshedLinks = new ConcurrentLinkedQueue<KMLNetworkLink>();
    public final Collection<KMLLayer> linkLayers = new ConcurrentLinkedQueue<KMLLayer>();
    // ground overlays
    public List<ImageOverlayLayer> overlayLayers;
    // the layer whose network link made this one
    public KMLLayer parentLayer;
    private final KMLNetworkLink networkLink;
    private List<Integer> visibleFolders;
    // refreshes the layers made from the links in refreshedLinks
    private Timer timer;

    public KMLLayer(String url, SpatialReference spatialReference, boolean initialize) {
        this(url, spatialReference, null, initialize);
    }

    public KMLLayer(String url, SpatialReference spatialReference, KMLNetworkLink networkLink, boolean initialize) {
        setUrl(url);
        setDefaultSpatialReference(spatialReference);
        this.networkLink = networkLink;
        if (initialize) {
            start();
        }
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new KMLLayerInitTask(this));
    }

    // Reads the visible folders of the document in the layer's reference; its extent is the full extent.
    // Each link in refreshedLinks becomes a child layer, read again at the link's refresh interval.
    @Override
    public void initLayer() {
        String[] folders = null;
        if (visibleFolders != null) {
            folders = new String[visibleFolders.size()];
            for (int i = 0; i < folders.length; i++) {
                folders[i] = String.valueOf(visibleFolders.get(i));
            }
        }
        try {
            setFullExtent(new KmlTask(new KmlParams(getUrl(), folders, getDefaultSpatialReference()), new KMLLoadCallback(this))
                    .fetchKml().getLookAtExtent());
            if (!refreshedLinks.isEmpty())
                timer = new Timer(true);
            for (KMLNetworkLink link : refreshedLinks) {
                KMLLayer child = new KMLLayer(link.getHref(), getDefaultSpatialReference(), link, true);
                child.parentLayer = this;
                addLayer(child);
                long period = (long) (link.getRefreshInterval() * 1000);
                if (period > 0)
                    timer.schedule(new KMLLayerTimerTask(child), period, period);
            }
            super.initLayer();
        } catch (Exception error) {
            initFailed(error);
        }
    }

    // ids of the folders shown
    public void setVisibleFolders(List<Integer> visibleFolders) {
        this.visibleFolders = visibleFolders;
    }

    // reads the document again on the pool
    public void refresh() {
        getPoolExecutor().submit(new KMLLayerRefreshTask(this));
    }

    // refreshes the document: what the last reading made gives way to what this one makes
    public void reload() {
        if (timer != null)
            timer.cancel();
        removeAllLayers();
        pointLayer = null;
        polylineLayer = null;
        polygonLayer = null;
        refreshedLinks.clear();
        linkLayers.clear();
        overlayLayers = null;
        initLayer();
    }
}
