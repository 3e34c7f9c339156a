package unnamed;

import com.capricorn.RayLayout;

/**
 * Keeps the animation listener so that its layout can be passed to RayLayout.a when run.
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
    RayLayout.a(listener.layout);
  }

  final RayLayoutAnimationListener listener;
}
