/*
 * On animation end, posts an ArcLayoutRunnable built with this listener to the layout's message
 * queue, so the state switch runs after the current frame.
 */
package unnamed;

import android.view.animation.Animation;

import com.capricorn.ArcLayout;

/**
 * Ends the layout's state switch once its last child has finished animating.
 */
public final class ArcLayoutAnimationListener extends AnimationEndListener
{
  public ArcLayoutAnimationListener(ArcLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    layout.post(new ArcLayoutRunnable(this));
  }

  final ArcLayout layout;
}
