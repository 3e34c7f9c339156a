// Stand-in for the mapping library's GL surface of the map view: only the members this project's classes use.
// It keeps the state its callers read and write and renders nothing.
package com.esri.android.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;

public class MapSurface extends GLSurfaceView {
    // load state: 0 loading, 1 loaded, -1 failed
    public final AtomicInteger loadState = new AtomicInteger();
    // the map's layers, bottom first
    public final List<Layer> layers = new CopyOnWriteArrayList<Layer>();
    public final Workers workers = new Workers();
    private float offsetX;
    private float offsetY;

    public static final class Workers {
        public final ExecutorService pool = Executors.newCachedThreadPool();
    }

    public MapSurface(Context context) {
        super(context);
    }

    // logs any EGL error left by the step just done
    public static void a(String step, EGL10 egl) {
        int error = egl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            Log.e("ArcGIS", step + ": EGL error 0x" + Integer.toHexString(error));
        }
    }

    // The GL context was made; the stand-in has no GL resources to set up.
    public void d() {
    }

    // The GL context is about to go; the stand-in has no GL resources to free.
    public void a(boolean contextLost) {
    }

    // Asks for a new frame; the stand-in renders nothing.
    public void a() {
    }

    // moves the drawing by a screen offset
    public void a(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    // scales the drawing about a screen point
    public void a(double factor, float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
        setScaleX((float) (getScaleX() * factor));
        setScaleY((float) (getScaleY() * factor));
    }

    // the native map handle; the stand-in has none
    public long getNativeHandle() {
        return 0L;
    }
}
