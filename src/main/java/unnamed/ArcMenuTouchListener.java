/*
 * On the first press of a touch, animates the menu's hint view from the arc layout's current
 * expanded state and then toggles that layout.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.capricorn.ArcMenu;

public final class ArcMenuTouchListener
  implements android.view.View.OnTouchListener
{

  public ArcMenuTouchListener(ArcMenu am)
  {
    super();
    menu = am;
  }

  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    // Only the first press toggles, not moves or releases.
    if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
    {
      menu.getHintView().startAnimation(ArcMenu.createHintSwitchAnimation(menu.getArcLayout().isExpanded()));
      menu.getArcLayout().switchState(true);
    }
    // False leaves the event unconsumed, so the view's other touch handling still runs.
    return false;
  }

  final ArcMenu menu;
}
