package unnamed;

import com.capricorn.ArcMenu;

/**
 * Keeps the item animation listener so that its click listener's menu can be passed to ArcMenu.c.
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
    ArcMenu.c(animationListener.clickListener.menu);
  }

  final ArcMenuItemAnimationListener animationListener;
}
