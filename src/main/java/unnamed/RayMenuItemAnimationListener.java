/*
 * Attached to a tapped item's animation. When the animation ends, it reaches the menu through the
 * RayMenuClickListener that created it and queues RayMenuLayoutRunnable there.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Resets the menu once the tapped item's animation is over.
 */
final class RayMenuItemAnimationListener extends AnimationEndListener
{
  RayMenuItemAnimationListener(RayMenuClickListener listener)
  {
    clickListener = listener;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Posted, so the reset runs after the animation's last frame.
    clickListener.menu.post(new RayMenuLayoutRunnable(this));
  }

  final RayMenuClickListener clickListener;
}
