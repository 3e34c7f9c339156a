package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.capricorn.ArcMenu;

public final class ArcMenuClickListener
  implements android.view.View.OnClickListener
{

  public ArcMenuClickListener(ArcMenu am, android.view.View.OnClickListener onclicklistener)
  {
    super();
    menu = am;
    listener = onclicklistener;
  }

  public final void onClick(View view)
  {
    // The clicked item gets a 400 ms animation with a listener attached. The other items get 300
    // ms and no listener.
    Animation animation = ArcMenu.a(view, true, 400L);
    animation.setAnimationListener(new ArcMenuItemAnimationListener(this));
    int count = ArcMenu.b(menu).getChildCount();
    for(int index = 0; index < count; index++)
    {
      View item = ArcMenu.b(menu).getChildAt(index);
      if(view != item)
        ArcMenu.a(item, false, 300L);
    }

    ArcMenu.b(menu).invalidate();
    ArcMenu.a(menu).startAnimation(ArcMenu.a(true));
    // The caller's listener is optional and runs after the animations have started.
    if(listener != null)
      listener.onClick(view);
  }

  final ArcMenu menu;
  private final android.view.View.OnClickListener listener;
}
