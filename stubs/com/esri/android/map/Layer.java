// Stand-in for the mapping library's map layer base: only the members this project's classes use.
package com.esri.android.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.requests.MapServiceInfoTask;
import com.esri.core.internal.value.MapServiceInfo;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMapLayer;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.LayerInitRunnable;
import unnamed.LayerStatusHandler;
import unnamed.WebMapLoader;

public abstract class Layer {
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    private final long id = NEXT_ID.incrementAndGet();
    private volatile boolean initialized;
    // null while the layer loads, then INITIALIZED or INITIALIZATION_FAILED
    private OnStatusChangedListener.STATUS status;
    // tells n of the layer's status on the main thread
    private final Handler statusHandler = new Handler(Looper.getMainLooper(), new LayerStatusHandler(this));
    // the status handler of the map view the layer is in, if any
    private Handler mapStatusHandler;
    private String url;
    private SpatialReference spatialReference;
    private Envelope fullExtent;
    private Envelope initialExtent;
    private String title;
    private boolean visible = true;
    private boolean baseLayer;
    private boolean showLegend = true;
    private float opacity = 1f;
    private double minScale;
    private double maxScale;
    private Object serviceInfo;
    private Map<Integer, ArcGISPopupInfo> popupInfos;
    private Map<Integer, String> queryUrls;
    private WebMapLoader webMapLoader;
    private WebMapLayer webMapLayer;

    // listener told of this layer's status
    public OnStatusChangedListener n;

    public long getID() {
        return id;
    }

    // Marks the layer ready; layers that read their service override this and call it once read.
    public void initLayer() {
        changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
    }

    // A map service layer reads its service's description (the one a web map gave, else <url>?f=json):
    // the service's reference unless one was set, and its full extent in the layer's reference.
    protected void initService(UserCredentials credentials) {
        try {
            if (!(serviceInfo instanceof MapServiceInfo)) {
                serviceInfo = new MapServiceInfoTask(url, credentials).execute();
            }
            MapServiceInfo service = (MapServiceInfo) serviceInfo;
            if (spatialReference == null) {
                spatialReference = service.getSpatialReference();
            }
            fullExtent = (Envelope) GeometryEngine.project(service.getFullExtent(), service.getSpatialReference(), spatialReference);
            changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
        } catch (Exception error) {
            initFailed(error);
        }
    }

    // The layer could not be read.
    protected void initFailed(Throwable error) {
        Log.e("ArcGIS", "The layer " + url + " failed to initialize", error);
        changeStatus(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
    }

    // Tells n, and the map view if the layer is in one, through the main looper.
    private void changeStatus(OnStatusChangedListener.STATUS status) {
        Handler map;
        synchronized (this) {
            this.status = status;
            initialized = status == OnStatusChangedListener.STATUS.INITIALIZED;
            map = mapStatusHandler;
        }
        send(statusHandler, status);
        tellMap(map, status);
    }

    // The map view the layer is added to hears of its load now if it is done, or when it is.
    void setMapStatusHandler(Handler handler) {
        OnStatusChangedListener.STATUS done;
        synchronized (this) {
            mapStatusHandler = handler;
            done = status;
        }
        tellMap(handler, done);
    }

    private void tellMap(Handler map, OnStatusChangedListener.STATUS status) {
        if (map != null && status != null) {
            send(map, status == OnStatusChangedListener.STATUS.INITIALIZED ? OnStatusChangedListener.STATUS.LAYER_LOADED
                    : OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED);
        }
    }

    private void send(Handler handler, OnStatusChangedListener.STATUS status) {
        Message message = handler.obtainMessage(0, this);
        Bundle data = new Bundle();
        data.putInt("status", status.getValue());
        message.setData(data);
        message.sendToTarget();
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    protected String getUrl() {
        return url;
    }

    // tells apart the requests made for different service urls
    public int getUrlHashCode() {
        return url == null ? 0 : url.hashCode();
    }

    public ExecutorService getPoolExecutor() {
        return POOL;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // starts the layer on its pool once its settings are made
    public void a() {
        getPoolExecutor().submit(new LayerInitRunnable(this));
    }

    // title
    public void a(String title) {
        this.title = title;
    }

    // whether the layer belongs to the base map
    public void a(boolean baseLayer) {
        this.baseLayer = baseLayer;
    }

    // whether the legend shows the layer
    public void b(boolean showLegend) {
        this.showLegend = showLegend;
    }

    // service description read elsewhere (map service info, WMS capabilities, capabilities text)
    public void a(Object serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    protected Object getServiceInfo() {
        return serviceInfo;
    }

    public void a(WebMapLoader webMapLoader) {
        this.webMapLoader = webMapLoader;
    }

    public void a(WebMapLayer webMapLayer) {
        this.webMapLayer = webMapLayer;
    }

    public void a(WebMapLoader webMapLoader, WebMapLayer webMapLayer) {
        a(webMapLoader);
        a(webMapLayer);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public void setPopupInfos(Map<Integer, ArcGISPopupInfo> popupInfos) {
        this.popupInfos = popupInfos;
    }

    public void setQueryUrls(Map<Integer, String> queryUrls) {
        this.queryUrls = queryUrls;
    }

    public void setInitialExtent(Envelope initialExtent) {
        this.initialExtent = initialExtent;
    }

    protected Envelope getInitialExtent() {
        return initialExtent;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    protected void setFullExtent(Envelope fullExtent) {
        this.fullExtent = fullExtent;
    }

    public void setDefaultSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getDefaultSpatialReference() {
        return spatialReference;
    }

    // The stand-in draws nothing, so the layer keeps the reference it was given.
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
