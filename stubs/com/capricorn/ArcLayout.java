// Stand-in for the arc menu's item layout: expanded state and child animations; only the members this project's classes use.
package com.capricorn;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import unnamed.ArcLayoutAnimationListener;

public class ArcLayout extends FrameLayout {
    private boolean expanded;

    public ArcLayout(Context context) {
        super(context);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Toggles the state; with an animation the children fade in or out and the last one reports the end. */
    public void switchState(boolean showAnimation) {
        expanded = !expanded;
        int count = getChildCount();
        if (!showAnimation || count == 0) {
            endAnimations();
            return;
        }
        for (int i = 0; i < count; i++) {
            // Children only fade in or out here; the library's ArcLayout moves them out along the
            // arc with translate and rotate animations.
            Animation animation = expanded ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            if (i == count - 1)
                animation.setAnimationListener(endListener());
            getChildAt(i).setVisibility(VISIBLE);
            getChildAt(i).startAnimation(animation);
        }
    }

    Animation.AnimationListener endListener() {
        return new ArcLayoutAnimationListener(this);
    }

    /** Ends the animations: children are shown only while expanded. */
    public void endAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
        requestLayout();
    }
}
