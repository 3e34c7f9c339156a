package unnamed;

import com.capricorn.RayLayout;

/**
 * Keeps the animation listener so that its layout can have RayLayout.endAnimations run on it.
 */
final class RayLayoutRunnable
  implements Runnable
{

  RayLayoutRunnable(RayLayoutAnimationListener animationListener)
  {
    super();
    listener = animationListener;
  }

  public final void run()
  {
    listener.layout.endAnimations();
  }

  final RayLayoutAnimationListener listener;
}
