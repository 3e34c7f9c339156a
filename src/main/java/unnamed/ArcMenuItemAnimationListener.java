/*
 * On animation end, posts an ArcMenuLayoutRunnable built with this listener to the menu held by
 * the ArcMenuClickListener it was given.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Resets the menu once the tapped item's animation is over.
 */
final class ArcMenuItemAnimationListener extends AnimationEndListener
{
  ArcMenuItemAnimationListener(ArcMenuClickListener listener)
  {
    clickListener = listener;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Posted, so the reset runs after the animation's last frame.
    clickListener.menu.post(new ArcMenuLayoutRunnable(this));
  }

  final ArcMenuClickListener clickListener;
}
