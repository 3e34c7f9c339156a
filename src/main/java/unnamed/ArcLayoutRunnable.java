package unnamed;

import com.capricorn.ArcLayout;

/**
 * Keeps the animation listener so that its layout can be passed to ArcLayout.a when run.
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
    ArcLayout.a(listener.layout);
  }

  final ArcLayoutAnimationListener listener;
}
