/*
 * Handler callback that dismisses the callout on message code 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.esri.android.map.Callout;

public final class CalloutDismissCallback
  implements android.os.Handler.Callback
{

  public CalloutDismissCallback(Callout calloutInner)
  {
    super();
    inner = calloutInner;
  }

  public final boolean handleMessage(Message message)
  {
    switch(message.what)
    {
    case 1:
      inner.dismiss();
      break;
    }
    // True for every code, so the Handler's own handleMessage never runs.
    return true;
  }

  final Callout inner;
}
