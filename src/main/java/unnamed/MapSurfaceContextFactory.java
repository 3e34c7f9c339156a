/*
 * Creates and destroys the EGL context for a MapSurface's GL view, and calls the surface's
 * onContextCreated and onContextDestroy hooks around those steps.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.esri.android.map.MapSurface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class MapSurfaceContextFactory implements GLSurfaceView.EGLContextFactory {
    /**
     * The surface whose lifecycle hooks both methods call.
     */
    final MapSurface surface;

    public MapSurfaceContextFactory(MapSurface mapSurface) {
        this.surface = mapSurface;
    }

    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        Log.d("ArcGIS.LifeCycle", ">  MapSurface.Context created. " + surface.toString());
        // The two MapSurface.checkEglError calls bracket eglCreateContext, and surface.onContextCreated() runs only after the
        // context exists.
        MapSurface.checkEglError("Before eglCreateContext", egl);

        // Requests an OpenGL ES 2 context that shares objects with no other context.
        EGLContext context = egl.eglCreateContext(eglDisplay, eglConfig,  EGL10.EGL_NO_CONTEXT, new int[] {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE });

        MapSurface.checkEglError("After eglCreateContext", egl);
        surface.onContextCreated();
        return context;
    }

    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay eglDisplay, EGLContext eglContext) {
        // Logs the name of the thread that is tearing the context down.
        Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <start>:" + Thread.currentThread().getName());
        // surface.onContextDestroy(true) runs before eglDestroyContext, while the context still exists.
        surface.onContextDestroy(true);
        egl.eglDestroyContext(eglDisplay, eglContext);
        Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <done>");
    }
}
