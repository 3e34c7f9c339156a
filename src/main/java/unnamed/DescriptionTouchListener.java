/*
 * Routes touches on the description's web view so the enclosing container sees every gesture,
 * while the web view handles everything but moves.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.popup.ArcGISDescriptionAdapter;

public final class DescriptionTouchListener
  implements View.OnTouchListener
{
  final ArcGISDescriptionAdapter adapter;
  final ViewGroup container;
  
  public DescriptionTouchListener(ArcGISDescriptionAdapter adapter, ViewGroup container)
  {
    this.adapter = adapter;
    this.container = container;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // The container always gets a copy; the web view gets every event except moves
    container.onTouchEvent(MotionEvent.obtain(event));
    // A move is reported as unconsumed; for other actions the web view's own result is returned.
    return event.getAction()==MotionEvent.ACTION_MOVE ? false : adapter.webView.onTouchEvent(event);
  }
}
