/*
 * Wraps a click listener for RayMenu items: the clicked item gets a 400 ms animation watched by a
 * RayMenuItemAnimationListener, and every other child of the arc layout gets a 300 ms one. The
 * hint view then animates and the wrapped listener, if any, is called.
 */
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
    Animation animation = ArcMenu.animateItem(view, true, 400L);
    animation.setAnimationListener(new ArcMenuItemAnimationListener(this));
    int count = menu.getArcLayout().getChildCount();
    for(int index = 0; index < count; index++)
    {
      View item = menu.getArcLayout().getChildAt(index);
      if(view != item)
        ArcMenu.animateItem(item, false, 300L);
    }

    menu.getArcLayout().invalidate();
    menu.getHintView().startAnimation(ArcMenu.createHintSwitchAnimation(true));
    if(listener != null)
      listener.onClick(view);
  }

  /**
   * Package-visible so that ArcMenuLayoutRunnable can reach it through the item animation listener
   * and call foldItems.
   */
  final ArcMenu menu;
  private final android.view.View.OnClickListener listener;
}
