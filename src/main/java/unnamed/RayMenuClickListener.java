/*
 * Wraps a click listener for RayMenu items: the clicked item gets a 400 ms animation watched by a
 * RayMenuItemAnimationListener, and every other child of the arc layout gets a 300 ms one. The
 * hint view then animates and the wrapped listener, if any, is called.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.capricorn.RayMenu;

public final class RayMenuClickListener
  implements android.view.View.OnClickListener
{

  public RayMenuClickListener(RayMenu menu, android.view.View.OnClickListener listener)
  {
    super();
    this.menu = menu;
    this.listener = listener;
  }

  public final void onClick(View view)
  {
    Animation animation = RayMenu.animateItem(view, true, 400L);
    animation.setAnimationListener(new RayMenuItemAnimationListener(this));
    int childCount = menu.getArcLayout().getChildCount();
    for(int i = 0; i < childCount; i++)
    {
      View child = menu.getArcLayout().getChildAt(i);
      if(view != child)
        RayMenu.animateItem(child, false, 300L);
    }

    menu.getArcLayout().invalidate();
    menu.getHintView().startAnimation(RayMenu.createHintSwitchAnimation(true));
    if(listener != null)
      listener.onClick(view);
  }

  /**
   * Package-visible so that RayMenuLayoutRunnable can reach it through the item animation listener
   * and call foldItems.
   */
  final RayMenu menu;
  private final android.view.View.OnClickListener listener;
}
