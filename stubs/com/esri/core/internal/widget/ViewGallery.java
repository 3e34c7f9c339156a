// Stand-in for the mapping library's flipping view gallery: a ViewFlipper with press and tap
// actions, and the slide animations used to show the next or previous view. Its touches go to a GalleryGestureListener.
package com.esri.core.internal.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import unnamed.GalleryGestureListener;

public class ViewGallery extends ViewFlipper {
    private static final long SLIDE_MILLIS = 300;

    /** An action run on a press or tap; true when it consumed the event. */
    public interface MotionAction {
        boolean execute(MotionEvent e);
    }

    /** Long press, show press, double tap and single tap actions. */
    public MotionAction longPressAction;
    public MotionAction showPressAction;
    public MotionAction doubleTapAction;
    public MotionAction singleTapAction;
    private final GestureDetector gestures;

    public ViewGallery(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GalleryGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(SLIDE_MILLIS);
        return animation;
    }

    /** Next view comes in from the right. */
    public static Animation inFromRightAnimation() {
        return slide(1, 0);
    }

    /** Current view goes out to the left. */
    public static Animation outToLeftAnimation() {
        return slide(0, -1);
    }

    /** Previous view comes in from the left. */
    public static Animation inFromLeftAnimation() {
        return slide(-1, 0);
    }

    /** Current view goes out to the right. */
    public static Animation outToRightAnimation() {
        return slide(0, 1);
    }
}
