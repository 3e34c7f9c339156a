/*
 * Posts a RayLayoutRunnable to the layout when an animation ends. The follow-up work then runs
 * from the layout's message queue after this callback has returned.
 */
package unnamed;

import android.view.animation.Animation;

import com.capricorn.RayLayout;

/**
 * Ends the layout's state switch once its last child has finished animating.
 */
public final class RayLayoutAnimationListener extends AnimationEndListener
{
  public RayLayoutAnimationListener(RayLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    layout.post(new RayLayoutRunnable(this));
  }

  final RayLayout layout;
}
