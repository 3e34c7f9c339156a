/*
 * Picks an EGL configuration for an OpenGL ES 2 surface. chooseConfig first asks EGL for every
 * config with at least 4 bits per color channel and ES 2 rendering. It then walks that list and
 * returns the first config whose red, green, blue and alpha sizes equal the instance fields
 * exactly, or null when none do.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    private static int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
    /**
     * Minimum sizes for eglChooseConfig, which also accepts larger channels; the exact 5/6/5/0
     * test happens afterwards in findMatchingConfig.
     */
    private static int[] configSpec = new int[] {
        EGL10.EGL_RED_SIZE, 4,
        EGL10.EGL_GREEN_SIZE, 4,
        EGL10.EGL_BLUE_SIZE, 4,
        EGL10.EGL_RENDERABLE_TYPE, renderableType,
        EGL10.EGL_NONE
    };

    /**
     * One-slot output buffer reused by every getConfigAttrib call on this instance.
     */
    private int[] valueBuffer = new int[1];

    // exact color bits
    int redSize = 5;
    int greenSize = 6;
    int blueSize = 5;
    int alphaSize = 0;
    // min bits
    int minDepthSize = 0;
    /**
     * With both minimums at 0, the depth and stencil test accepts any config.
     */
    int minStencilSize = 0;

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay eglDisplay)
    {
        int[] configCount = new int[1];
        // A null array with size 0 makes this first call only report the number of matching
        // configs.
        egl.eglChooseConfig(eglDisplay, configSpec, null, 0, configCount);

        int configArraySize = configCount[0];
        // Throws when no config meets even the minimum spec.
        if (configArraySize <= 0)
            throw new IllegalArgumentException("No configs match configSpec");

        EGLConfig[] configs = new EGLConfig[configArraySize];
        egl.eglChooseConfig(eglDisplay, configSpec, configs, configArraySize, configCount);
        return findMatchingConfig(egl, eglDisplay, configs);
    }

    /**
     * Stops at the first matching config in EGL's order, so later configs are never compared.
     */
    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay eglDisplay, EGLConfig[] configs) {
        EGLConfig bestMatchingConfig = null;
        // test each config for desired specs
        for(EGLConfig config : configs) {
            int d = getConfigAttrib(egl, eglDisplay, config, EGL10.EGL_DEPTH_SIZE);
            int s = getConfigAttrib(egl, eglDisplay, config, EGL10.EGL_STENCIL_SIZE);
            if((d >= minDepthSize) && (s >= minStencilSize)) {
                int r = getConfigAttrib(egl, eglDisplay, config,  EGL10.EGL_RED_SIZE);
                int g = getConfigAttrib(egl, eglDisplay, config, EGL10.EGL_GREEN_SIZE);
                int b = getConfigAttrib(egl, eglDisplay, config, EGL10.EGL_BLUE_SIZE);
                int a = getConfigAttrib(egl, eglDisplay, config, EGL10.EGL_ALPHA_SIZE);
                if((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                    bestMatchingConfig = config;
                    return bestMatchingConfig;
                }
            }
        }
        return bestMatchingConfig;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay eglDisplay, EGLConfig config, int attribute) {
        boolean isAttrib = egl.eglGetConfigAttrib(eglDisplay, config, attribute, valueBuffer);
        if (isAttrib)
            return valueBuffer[0];
        // A failed attribute query reads as 0, which fails the color tests for any nonzero
        // expected size but passes the zero alpha test.
        return 0;
    }
}
