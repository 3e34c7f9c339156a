/*
 * Runnable that fetches a DynamicLayer image of the given size and extent on the calling thread,
 * and routes the result or any throwable through a DynamicImageListener to the callback.
 */
package unnamed;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.map.CallbackListener;

public final class ImageFetchRunnable
  implements Runnable
{

  public ImageFetchRunnable(DynamicLayer layer, String tag, CallbackListener callback, int width, int height, Envelope extent)
  {
    this.layer = layer;
    this.tag = tag;
    this.callback = callback;
    this.width = width;
    this.height = height;
    this.extent = extent;
  }

  /**
   * Fetches the image on the calling thread and hands it to a DynamicImageListener, which clears
   * layer.pendingRequest either way.
   */
  public final void run()
  {
    DynamicImageListener imageListener = new DynamicImageListener(layer, callback);
    
    try
    {
      byte image[] = layer.getImage(width, height, extent);
      // Status 1 is the only status DynamicImageListener forwards to the callback.
      imageListener.onCompletion((short) 1, image);
      return;
    }
    catch(Throwable throwable)
    {
      // Because Throwable is caught, errors also reach the callback and pendingRequest is still
      // cleared.
      imageListener.onError(throwable);
      return;
    }
  }

  final String tag;
  final CallbackListener callback;
  final DynamicLayer layer;
  final int width;
  final int height;
  final Envelope extent;
}
