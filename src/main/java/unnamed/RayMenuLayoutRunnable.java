package unnamed;

import com.capricorn.RayMenu;

/**
 * Keeps the item animation listener so that its click listener's menu can be passed to RayMenu.c.
 */
final class RayMenuLayoutRunnable
  implements Runnable
{

  RayMenuLayoutRunnable(RayMenuItemAnimationListener listener)
  {
    super();
    animationListener = listener;
  }

  public final void run()
  {
    RayMenu.c(animationListener.clickListener.menu);
  }

  final RayMenuItemAnimationListener animationListener;
}
