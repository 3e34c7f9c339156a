/*
 * Handler that shows a view as the callout's content when it gets message code 0 with that view as
 * the message object; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.esri.android.map.Callout;

public final class CalloutMessageHandler extends Handler
{

  public CalloutMessageHandler(Callout calloutInner)
  {
    super();
    inner = calloutInner;
  }

  final Callout inner;

  public final void handleMessage(Message message)
  {
    switch(message.what)
    {
    case 0:
      inner.showContent((View)message.obj);
      return;

    default:
      return;
    }
  }
}
