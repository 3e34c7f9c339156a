package unnamed;

import com.capricorn.ArcLayout;

/**
 * Keeps the animation listener so that its layout can have ArcLayout.endAnimations run on it.
 */
final class ArcLayoutRunnable
  implements Runnable
{

  ArcLayoutRunnable(ArcLayoutAnimationListener animationListener)
  {
    super();
    listener = animationListener;
  }

  public final void run()
  {
    listener.layout.endAnimations();
  }

  final ArcLayoutAnimationListener listener;
}
