/*
 * Delivers a fetched map image to a DynamicLayer's native side, but only if the layer still
 * requests the same resolution, x, y and scale that the image was fetched for. Interrupted threads
 * and interrupt errors are logged at debug level and dropped; other errors are logged as errors.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.core.map.CallbackListener;

import java.io.InterruptedIOException;

public final class DynamicImageCallback
  implements CallbackListener
{

  public DynamicImageCallback(DynamicLayer dynamiclayer, double resolution, double x, double y, double scale)
  {
    layer = dynamiclayer;
    this.resolution = resolution;
    this.x = x;
    this.y = y;
    this.scale = scale;
  }

  public final void onCallback(Object obj)
  {
    byte image[] = (byte[])obj;
    // Checked first, so an interrupted fetch never touches the layer.
    if(Thread.currentThread().isInterrupted())
    {
      Log.d("ArcGIS.ThreadPool", (new StringBuilder("XXXXX")).append(layer.getUrlHashCode()).append(", onCallback").toString());
      return;
    }
    // Only apply the image if the layer is still in the state it was requested for.
    if(resolution == layer.requestedResolution && y == layer.requestedY && x == layer.requestedX && scale == layer.requestedScale)
    {
      int imageLength;
      // A null image is passed on with length 0.
      if(image == null)
        imageLength = 0;
      else
        imageLength = image.length;
      // Skipped when the layer's native handle is 0.
      if(layer.nativeHandle != 0L)
        layer.nativeSetImage(layer.getID(), resolution, x, y, scale, image, imageLength);
    }
  }

  public final void onError(Throwable throwable)
  {
    if((throwable instanceof InterruptedException) || (throwable instanceof InterruptedIOException))
    {
      Log.d("ArcGIS.ThreadPool", (new StringBuilder("XXXXX")).append(layer.getUrlHashCode()).append(", Interrupted").toString());
      return;
    } else
    {
      Log.e("ArcGIS", "ImageCallback.onError", throwable);
      return;
    }
  }

  private double resolution;
  double x;
  double y;
  double scale;
  final DynamicLayer layer;
}
