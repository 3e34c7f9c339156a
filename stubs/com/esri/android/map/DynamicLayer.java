// Stand-in for the mapping library's layer drawn from one image per map view: only the members this project's classes use.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

public abstract class DynamicLayer extends Layer {
    // resolution, x, y and scale of the image last asked for
    public double a_4;
    public double b;
    public double c;
    public double d;
    // the request under way, if any
    public Object e;
    // the native drawing handle; 0 while nothing draws the images
    public long nativeHandle;
    protected SpatialReference[] supportedSRs;
    // pixel size of the map view the layer is in
    int width;
    int height;

    protected DynamicLayer(String url) {
        setUrl(url);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // The stand-in services make no images; subclasses that draw their own override this.
    public byte[] getImage(int width, int height, Envelope extent) throws Exception {
        return null;
    }

    // Hands an image to the native drawing; there is none in the stand-in.
    public void nativeSetImage(long id, double resolution, double x, double y, double scale, byte[] image, int length) {
    }
}
