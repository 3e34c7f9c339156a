/*
 * Adapts a task listener to a CallbackListener for a DynamicLayer, forwarding results and errors
 * and clearing the layer's pendingRequest afterwards.
 */
package unnamed;

import com.esri.android.map.DynamicLayer;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;

public final class DynamicImageListener<V>
  implements TaskListener<V>
{

  public DynamicImageListener(DynamicLayer dynamiclayer, CallbackListener callbacklistener)
  {
    layer = dynamiclayer;
    callback = callbacklistener;
  }

  /**
   * The error goes to the callback before pendingRequest is cleared, as in onCompletion.
   */
  public final void onError(Throwable throwable)
  {
    callback.onError(throwable);
    layer.pendingRequest = null;
  }

  /**
   * Only status 1 forwards the result. layer.pendingRequest is cleared after the callback whatever the status.
   */
  public final void onCompletion(short status, V result)
  {
    if(status == 1)
      callback.onCallback(result);
    layer.pendingRequest = null;
  }

  private final CallbackListener<V> callback;
  final DynamicLayer layer;
}
