// Stand-in for the mapping library's map view: only the members this project's classes use.
// It keeps the state its callers read and write (center, layers, listeners), opens web maps (by URL or
// portal item, through the project's loaders) and renders nothing.
package com.esri.android.map;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.esri.android.map.event.OnMapEventListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.Portal;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.AttributionLogoLayout;
import unnamed.PortalItemWebMapLoader;
import unnamed.WebMapCredentialLoader;
import unnamed.WebMapLoadCallback;
import unnamed.WebMapLoadTask2;
import unnamed.WebMapUrlLoader;

public class MapView extends FrameLayout {
    // pan and zoom animation lengths in ms, and the largest fling step in pixels
    public static final long b = 250L;
    public static final long c = 300L;
    public static final float d = 1000f;

    public final MapSurface a_3;
    public final AttributionLogoLayout q;
    // zoom controls, if the view shows any
    public ZoomControls n;
    // show the zoom controls again after an animation
    public boolean o;
    public final Gestures s = new Gestures();
    public final Gestures t = new Gestures();
    public OnStatusChangedListener x;
    // view width and height in pixels
    public int g;
    public int h;
    // initial extent of the web map
    public Envelope j;
    // Bing Maps application id
    public String p;

    private SpatialReference spatialReference;
    private double centerX;
    private double centerY;
    private double rotation;

    public static class ZoomControls {
        public final Panner a = new Panner();
        private boolean showing;

        public boolean isShowing() {
            return showing;
        }

        public void show() {
            showing = true;
        }
    }

    // told when the map pans; the stand-in controls do not move
    public static class Panner {
        public void pan() {
        }
    }

    // Gestures that finish after an animation; the stand-in view does not zoom.
    public static class Gestures {
        public void postAction(float x, float y, double zoomFactor) {
        }

        public void postPointerUp(float x1, float y1, float x2, float y2) {
        }
    }

    public MapView(Context context) {
        super(context);
        a_3 = new MapSurface(context);
        q = new AttributionLogoLayout(context);
        addView(a_3);
        addView(q);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        g = width;
        h = height;
    }

    // redraws after an animation
    public void a() {
        a_3.a();
    }

    // The map is initialized: draw it.
    public void b() {
        a();
    }

    // moves the map by a screen offset; the stand-in draws one map unit a pixel
    public void a(float dx, float dy) {
        centerX -= dx;
        centerY += dy;
    }

    // A layer has loaded: the first layer with a spatial reference sets the map's.
    public void a(Layer layer) {
        if (spatialReference == null) {
            spatialReference = layer.getDefaultSpatialReference();
        }
    }

    public void a(Throwable error) {
        Log.e("ArcGIS", "The map failed to load", error);
        a(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
    }

    public void a(OnStatusChangedListener.STATUS status) {
        if (x != null) {
            x.onStatusChanged(this, status);
        }
    }

    // Opens the web map of a portal item; the callback reopens it by the item's URL.
    public void a(Portal portal, String itemId, BaseMap baseMap, OnMapEventListener listener) {
        a_3.i.b.submit(new PortalItemWebMapLoader(portal, itemId,
                webMapCallback(portal.getCredentials(), baseMap, portal.getUrl() + "/content/items/" + itemId, listener)));
    }

    // Opens the web map at webMapUrl, signed in with the user name and password when both are given.
    public void a(String webMapUrl, String userName, String password, BaseMap baseMap, OnMapEventListener listener) {
        WebMapLoadCallback callback = webMapCallback(null, baseMap, webMapUrl, listener);
        try {
            a_3.i.b.submit(new WebMapUrlLoader(new URL(webMapUrl), userName, password, callback));
        } catch (MalformedURLException e) {
            callback.onError(e);
        }
    }

    // Builds the opened web map's layers (WebMapLoadTask2) on the map, or reports its failure.
    private WebMapLoadCallback webMapCallback(UserCredentials credentials, BaseMap baseMap, Object webMapUrl, OnMapEventListener listener) {
        WebMapLoadTask2 loader = new WebMapLoadTask2(this, baseMap, listener instanceof OnWebMapLoadListener ? (OnWebMapLoadListener) listener : null);
        return new WebMapLoadCallback(this, listener, credentials, baseMap, webMapUrl, loader);
    }

    // Opens the web map at webMapUrl with the given credentials.
    public void a(UserCredentials credentials, BaseMap baseMap, Object webMapUrl, OnMapEventListener listener) {
        WebMapLoadCallback callback = webMapCallback(credentials, baseMap, webMapUrl, listener);
        try {
            a_3.i.b.submit(new WebMapCredentialLoader(new URL(String.valueOf(webMapUrl)), credentials, callback));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    // Stand-in layers load at once, so the first one added loads the map.
    public void addLayer(Layer layer) {
        a_3.a_3.add(layer);
        if (layer instanceof DynamicLayer) {
            ((DynamicLayer) layer).width = getWidth();
            ((DynamicLayer) layer).height = getHeight();
        }
        a(layer);
        a_3.e.compareAndSet(0, 1);
    }

    public Layer getLayer(int index) {
        return index < a_3.a_3.size() ? a_3.a_3.get(index) : null;
    }

    public boolean isLoaded() {
        return a_3.e.get() == 1;
    }

    // The stand-in view is never recycled.
    public boolean isRecycled() {
        return false;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void centerAt(Point point, boolean animated) {
        centerX = point.getX();
        centerY = point.getY();
    }

    public void setRotationAngle(double degrees) {
        rotation = degrees;
    }

    public double getRotationAngle() {
        return rotation;
    }

    // map to screen, with the view's center at the map's center; rotation is not drawn
    public Point toScreenPoint(Point point) {
        return new Point(point.getX() - centerX + g / 2.0, centerY - point.getY() + h / 2.0);
    }
}
