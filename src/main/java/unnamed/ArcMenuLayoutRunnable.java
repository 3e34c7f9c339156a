package unnamed;

import com.capricorn.ArcMenu;

/**
 * Keeps the item animation listener so that its click listener's menu can have ArcMenu.foldItems run on it.
 */
final class ArcMenuLayoutRunnable
  implements Runnable
{

  ArcMenuLayoutRunnable(ArcMenuItemAnimationListener listener)
  {
    super();
    animationListener = listener;
  }

  public final void run()
  {
    animationListener.clickListener.menu.foldItems();
  }

  final ArcMenuItemAnimationListener animationListener;
}
