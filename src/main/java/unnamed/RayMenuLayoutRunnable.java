package unnamed;

import com.capricorn.RayMenu;

/**
 * Keeps the item animation listener so that its click listener's menu can have RayMenu.foldItems run on it.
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
    animationListener.clickListener.menu.foldItems();
  }

  final RayMenuItemAnimationListener animationListener;
}
