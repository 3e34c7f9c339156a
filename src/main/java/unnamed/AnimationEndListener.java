/*
 * Base for the menu animation listeners: start and repeat events are ignored, so subclasses only
 * supply onAnimationEnd.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Animation listener for the menus: only the end of an animation matters.
 */
abstract class AnimationEndListener implements Animation.AnimationListener
{
  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationRepeat(Animation animation) { }
}
