/*
 * Handler callback that turns a message's status integer into a status value and passes it to the
 * layer's status listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.esri.android.map.Layer;
import com.esri.android.map.event.OnStatusChangedListener;

public final class LayerStatusHandler
  implements android.os.Handler.Callback
{

  public LayerStatusHandler(Layer layer)
  {
    super();
    this.layer = layer;
  }

  final Layer layer;

  public final boolean handleMessage(Message message)
  {
    if(layer.statusListener != null)
    {
      layer.statusListener.onStatusChanged(layer, OnStatusChangedListener.STATUS.fromInt(message.getData().getInt("status")));
      return true;
    } else
    {
      // With no listener, false lets the Handler's own handleMessage see the message.
      return false;
    }
  }
}
