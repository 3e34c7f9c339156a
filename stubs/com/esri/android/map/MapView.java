// Stand-in for the mapping library's map view: only the members this project's classes use.
// It keeps the state its callers read and write (center, layers, listeners), opens web maps (by URL or
// portal item, through the project's loaders) and renders nothing; its pans and zooms run as the
// project's animations, started by touch gestures, the zoom controls and centerAt.
package com.esri.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnMapEventListener;
import com.esri.android.map.event.OnSingleTapListener;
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
import unnamed.BingLayerRunnable;
import unnamed.CenterAnimation;
import unnamed.FlingAnimation;
import unnamed.MapViewAnimationListener;
import unnamed.MapViewStatusHandler;
import unnamed.MapViewZoomControlListener;
import unnamed.PointerUpAnimationListener;
import unnamed.PortalItemWebMapLoader;
import unnamed.PostActionOnAnimationEnd;
import unnamed.RotateCenterAnimation;
import unnamed.SetEnabledRunnable;
import unnamed.WebMapCredentialLoader;
import unnamed.WebMapLoadCallback;
import unnamed.WebMapOpenTask;
import unnamed.WebMapUrlLoader;
import unnamed.ZoomAnimation;
import unnamed.ZoomControlListener;

public class MapView extends FrameLayout {
    // pan and zoom animation lengths in ms, and the largest fling step in pixels
    public static final long PAN_DURATION = 250L;
    public static final long ZOOM_DURATION = 300L;
    public static final float MAX_FLING_STEP = 1000f;

    public final MapSurface surface;
    public final AttributionLogoLayout logoLayout;
    // zoom controls, hidden until a caller shows them
    public final ZoomControls zoomControls = new ZoomControls();
    // show the zoom controls again after an animation
    public boolean showZoomControls;
    public final Gestures zoomGestures = new Gestures();
    public final Gestures twoFingerTapGestures = new Gestures();
    public OnStatusChangedListener statusListener;
    // view width and height in pixels
    public int viewWidth;
    public int viewHeight;
    // initial extent of the web map
    public Envelope initialExtent;
    // Bing Maps application id
    public String bingAppId;

    // tells the map and statusListener of its layers' status on the main thread
    final Handler statusHandler = new Handler(Looper.getMainLooper(), new MapViewStatusHandler(this));
    private SpatialReference spatialReference;
    private double centerX;
    private double centerY;
    private double rotation;
    private Callout callout;
    private final LocationService locationService = new LocationService(this);
    private OnSingleTapListener singleTapListener;
    private OnLongPressListener longPressListener;

    // Double taps zoom in about the tap, two-finger taps zoom out about the fingers' middle, flings pan on;
    // single taps and long presses go to their listeners.
    private final MapGestureDetector detector = new MapGestureDetector(getContext(), new MapGestureDetector.OnGestureListener() {
        public void onLongPress(MotionEvent event) {
            longPressListener.onLongPress(event.getX(), event.getY());
        }

        public boolean onDoubleTap(MotionEvent event) {
            zoom(2f, event.getX(), event.getY());
            return true;
        }

        public boolean onSingleTap(MotionEvent event) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTap(event.getX(), event.getY());
            }
            return singleTapListener != null;
        }

        public boolean onFling(float velocityX, float velocityY) {
            startAnimation(new FlingAnimation(MapView.this, velocityX, velocityY));
            return true;
        }

        public void onTwoFingerTap(MotionEvent down, MotionEvent up) {
            float x = (down.getX(0) + down.getX(1)) / 2;
            float y = (down.getY(0) + down.getY(1)) / 2;
            startAnimation(new ZoomAnimation(surface, 0.5f, x, y, new PointerUpAnimationListener(MapView.this, down, up)));
        }
    });

    public class ZoomControls {
        public final Panner panner = new Panner();
        private final ZoomControlListener listener = new MapViewZoomControlListener(MapView.this);
        private boolean showing;

        public boolean isShowing() {
            return showing;
        }

        public void show() {
            showing = true;
        }

        // a zoom button's press: zooms about the map's centre and keeps the controls showing
        public void zoom(boolean in) {
            MapView.this.zoom(in ? 2f : 0.5f, viewWidth / 2f, viewHeight / 2f);
            listener.showZoomControl();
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
        surface = new MapSurface(context);
        logoLayout = new AttributionLogoLayout(context);
        addView(surface);
        addView(logoLayout);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    // zooms by a factor about a screen point; the gestures finish the zoom when the animation ends
    private void zoom(float factor, float x, float y) {
        startAnimation(new ZoomAnimation(surface, factor, x, y, new PostActionOnAnimationEnd(this, x, y, factor)));
    }

    // the map's callout, made on first use
    public Callout getCallout() {
        if (callout == null) {
            callout = new Callout(getContext());
            addView(callout);
        }
        return callout;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    // long presses are reported only while a listener is set
    public void setOnLongPressListener(OnLongPressListener listener) {
        longPressListener = listener;
        detector.longPressEnabled = listener != null;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    // shows or hides the map's logo, on the main thread
    public void setLogoVisible(boolean visible) {
        post(new SetEnabledRunnable(this, visible));
    }

    // redraws after an animation
    public void redraw() {
        surface.redraw();
    }

    // The map is initialized: draw it.
    public void onInitialized() {
        redraw();
    }

    // moves the map by a screen offset; the stand-in draws one map unit a pixel
    public void pan(float dx, float dy) {
        centerX -= dx;
        centerY += dy;
    }

    // A layer has loaded: the base (first) layer sets the map's spatial reference.
    public void onLayerLoaded(Layer layer) {
        if (layer == getLayer(0)) {
            spatialReference = layer.getDefaultSpatialReference();
        }
    }

    public void onLoadError(Throwable error) {
        Log.e("ArcGIS", "The map failed to load", error);
        notifyStatus(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
    }

    public void notifyStatus(OnStatusChangedListener.STATUS status) {
        if (statusListener != null) {
            statusListener.onStatusChanged(this, status);
        }
    }

    // Opens the web map of a portal item; the callback reopens it by the item's URL.
    public void openWebMap(Portal portal, String itemId, BaseMap baseMap, OnMapEventListener listener) {
        surface.workers.pool.submit(new PortalItemWebMapLoader(portal, itemId,
                webMapCallback(portal.getCredentials(), baseMap, portal.getUrl() + "/content/items/" + itemId, listener)));
    }

    // Opens the web map at webMapUrl, signed in with the user name and password when both are given.
    public void openWebMap(String webMapUrl, String userName, String password, BaseMap baseMap, OnMapEventListener listener) {
        WebMapLoadCallback callback = webMapCallback(null, baseMap, webMapUrl, listener);
        try {
            surface.workers.pool.submit(new WebMapUrlLoader(new URL(webMapUrl), userName, password, callback));
        } catch (MalformedURLException e) {
            callback.onError(e);
        }
    }

    // Builds the opened web map's layers (WebMapOpenTask) on the map, or reports its failure.
    private WebMapLoadCallback webMapCallback(UserCredentials credentials, BaseMap baseMap, Object webMapUrl, OnMapEventListener listener) {
        WebMapOpenTask loader = new WebMapOpenTask(this, baseMap, listener instanceof OnWebMapLoadListener ? (OnWebMapLoadListener) listener : null);
        return new WebMapLoadCallback(this, listener, credentials, baseMap, webMapUrl, loader);
    }

    // Opens the web map at webMapUrl with the given credentials.
    public void openWebMap(UserCredentials credentials, BaseMap baseMap, Object webMapUrl, OnMapEventListener listener) {
        WebMapLoadCallback callback = webMapCallback(credentials, baseMap, webMapUrl, listener);
        try {
            surface.workers.pool.submit(new WebMapCredentialLoader(new URL(String.valueOf(webMapUrl)), credentials, callback));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    // The layer tells the status handler once it has loaded; the base layer loads the map.
    public void addLayer(Layer layer) {
        surface.layers.add(layer);
        if (layer instanceof DynamicLayer) {
            ((DynamicLayer) layer).width = getWidth();
            ((DynamicLayer) layer).height = getHeight();
        }
        layer.setMapStatusHandler(statusHandler);
        if (layer instanceof BingMapsLayer) {
            post(new BingLayerRunnable(this, layer));
        }
    }

    public Layer getLayer(int index) {
        return index < surface.layers.size() ? surface.layers.get(index) : null;
    }

    public boolean isLoaded() {
        return surface.loadState.get() == 1;
    }

    // The stand-in view is never recycled.
    public boolean isRecycled() {
        // The library's view returns true once its recycle has run; this stub returns false in
        // every case.
        return false;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void centerAt(Point point, boolean animated) {
        centerAt(point, rotation, animated);
    }

    // centres on a point and turns the map to an angle; animated, it pans, then turns if the angle changes
    public void centerAt(Point point, double angle, boolean animated) {
        Point from = new Point(centerX, centerY);
        if (animated && angle != rotation) {
            startAnimation(new RotateCenterAnimation(this, from, point, rotation, angle, new MapViewAnimationListener(this)));
        } else if (animated) {
            startAnimation(new CenterAnimation(this, from, point, new MapViewAnimationListener(this)));
        } else {
            centerX = point.getX();
            centerY = point.getY();
            rotation = angle;
        }
    }

    public void setRotationAngle(double degrees) {
        rotation = degrees;
    }

    public double getRotationAngle() {
        return rotation;
    }

    // map to screen, with the view's center at the map's center; rotation is not drawn
    public Point toScreenPoint(Point point) {
        // The library's conversion also scales by the map's current resolution and turns by its
        // rotation, where this stub always takes one map unit as one pixel.
        return new Point(point.getX() - centerX + viewWidth / 2.0, centerY - point.getY() + viewHeight / 2.0);
    }
}
