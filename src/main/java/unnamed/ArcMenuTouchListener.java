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
      ArcMenu.a(menu).startAnimation(ArcMenu.a(ArcMenu.b(menu).isExpanded()));
      ArcMenu.b(menu).switchState(true);
    }
    // Returns false so the touch is not consumed.
    return false;
  }

  final ArcMenu menu;
}
