// Stand-in for the ray menu's item layout: the arc layout's state, reporting through RayLayoutAnimationListener.
package com.capricorn;

import android.content.Context;
import android.view.animation.Animation;

import unnamed.RayLayoutAnimationListener;

/**
 * Extends ArcLayout here; the library's RayLayout is its own ViewGroup.
 */
public class RayLayout extends ArcLayout {
    public RayLayout(Context context) {
        super(context);
    }

    @Override
    Animation.AnimationListener endListener() {
        return new RayLayoutAnimationListener(this);
    }
}
