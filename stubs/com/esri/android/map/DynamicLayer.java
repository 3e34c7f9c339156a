// Stand-in for the mapping library's layer drawn from one image per map view: only the members this project's classes use.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.BinaryRequestHandler;
import com.esri.core.io.UserCredentials;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.DynamicImageCallback;
import unnamed.ImageFetchRunnable;

public abstract class DynamicLayer extends Layer {
    // resolution, x, y and scale of the image last asked for
    public double requestedResolution;
    public double requestedX;
    public double requestedY;
    public double requestedScale;
    // the request under way, if any
    public Object pendingRequest;
    // the native drawing handle; 0 while nothing draws the images
    public long nativeHandle;
    // the image last handed to the drawing
    public volatile byte[] shown;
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

    /**
     * The map's drawing asks the image of extent at width x height for the view at resolution, x, y
     * and scale: it is fetched on the pool, a request under way giving way to it, and handed to the
     * native drawing if the view is still the one asked for.
     */
    public void requestImage(int width, int height, Envelope extent, double resolution, double x, double y, double scale) {
        if (pendingRequest instanceof Future) {
            ((Future<?>) pendingRequest).cancel(true);
        }
        requestedResolution = resolution;
        requestedX = x;
        requestedY = y;
        requestedScale = scale;
        pendingRequest = getPoolExecutor().submit(new ImageFetchRunnable(this, String.valueOf(getUrlHashCode()),
                new DynamicImageCallback(this, resolution, x, y, scale), width, height, extent));
    }

    // The image of extent at width x height; layers with a service override this.
    public byte[] getImage(int width, int height, Envelope extent) throws Exception {
        return null;
    }

    // The service's PNG of extent (in the layer's reference) at width x height from <url>/<operation>, with more parameters.
    protected byte[] fetchImage(String operation, int width, int height, Envelope extent, Map<String, String> more,
            UserCredentials credentials) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("bbox", extent.getXMin() + "," + extent.getYMin() + "," + extent.getXMax() + "," + extent.getYMax());
        if (getSpatialReference() != null) {
            params.put("bboxSR", String.valueOf(getSpatialReference().getID()));
        }
        params.put("size", width + "," + height);
        params.put("format", "png");
        params.putAll(more);
        params.put("f", "image");
        return BinaryRequestHandler.fetchBytes(getUrl() + "/" + operation, params, credentials, null);
    }

    // Hands an image to the native drawing; the stand-in, which draws none, keeps it as the image shown.
    public void nativeSetImage(long id, double resolution, double x, double y, double scale, byte[] image, int length) {
        shown = image;
    }
}
