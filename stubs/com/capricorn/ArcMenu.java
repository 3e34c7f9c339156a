// Stand-in for the arc menu: a hint view and an ArcLayout of items; only the members this project's classes use.
// A press on the hint unfolds the items (ArcMenuTouchListener); a tap on an item runs ArcMenuClickListener.
package com.capricorn;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ArcMenuClickListener;
import unnamed.ArcMenuTouchListener;

/**
 * A FrameLayout with a bare ImageView hint here; the library's ArcMenu is a RelativeLayout that
 * inflates its own layout holding the hint.
 */
public class ArcMenu extends FrameLayout {
    private final ArcLayout layout;
    private final View hintView;

    public ArcMenu(Context context) {
        this(context, new ArcLayout(context));
    }

    ArcMenu(Context context, ArcLayout layout) {
        super(context);
        this.layout = layout;
        hintView = new ImageView(context);
        addView(layout);
        addView(hintView);
        hintView.setOnTouchListener(touchListener());
    }

    View.OnTouchListener touchListener() {
        return new ArcMenuTouchListener(this);
    }

    View.OnClickListener clickListener(View.OnClickListener listener) {
        return new ArcMenuClickListener(this, listener);
    }

    /** Adds an item, hidden while the menu is folded; a tap on it runs the listener, which may be null, and folds the menu. */
    public void addItem(View item, View.OnClickListener listener) {
        item.setOnClickListener(clickListener(listener));
        item.setVisibility(layout.isExpanded() ? VISIBLE : GONE);
        layout.addView(item);
    }

    /** Starts and returns the animation of a tapped item: the clicked one grows, the others shrink; both fade out. */
    public static Animation animateItem(View child, boolean clicked, long duration) {
        float to = clicked ? 2.0f : 0.0f;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1.0f, to, 1.0f, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.setDuration(duration);
        set.setFillAfter(true);
        child.startAnimation(set);
        return set;
    }

    /** The hint turns back when the menu is expanded and a quarter-turn forward when it is not. */
    public static Animation createHintSwitchAnimation(boolean expanded) {
        Animation animation = new RotateAnimation(expanded ? -45 : 0, expanded ? 0 : -45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    public View getHintView() {
        return hintView;
    }

    public ArcLayout getArcLayout() {
        return layout;
    }

    /** After an item's animation: the items are reset and the menu folds without animation. */
    public void foldItems() {
        for (int i = 0; i < layout.getChildCount(); i++)
            layout.getChildAt(i).clearAnimation();
        layout.switchState(false);
    }
}
