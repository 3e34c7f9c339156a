// Stand-in for the mapping library's gesture detector of the map view: only the members this project's classes use.
// Taps and long presses reach e through GestureForwarder; flings and two-finger taps are told to e directly.
package com.esri.android.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import unnamed.GestureForwarder;

public class MapGestureDetector {
    // a gesture of several pointers is under way
    public boolean multiTouch;
    // long presses are reported
    public boolean longPressEnabled;
    // receives the taps and long presses
    public OnGestureListener gestureListener;
    private final GestureDetector taps;
    private final GestureDetector flings;
    // the second finger's down event, while a two-finger tap may be under way
    private MotionEvent twoFingerDown;

    public interface OnGestureListener {
        void onLongPress(MotionEvent event);

        boolean onDoubleTap(MotionEvent event);

        boolean onSingleTap(MotionEvent event);

        boolean onFling(float velocityX, float velocityY);

        // two fingers came down and lifted within a tap's time: the pointer-down and pointer-up events
        void onTwoFingerTap(MotionEvent down, MotionEvent up);
    }

    public MapGestureDetector(Context context, OnGestureListener listener) {
        gestureListener = listener;
        taps = new GestureDetector(context, new GestureForwarder(this));
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                return !multiTouch && gestureListener.onFling(velocityX, velocityY);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
            twoFingerDown = event.getPointerCount() == 2 ? MotionEvent.obtain(event) : null;
        } else if (action == MotionEvent.ACTION_POINTER_UP && twoFingerDown != null) {
            if (event.getEventTime() - twoFingerDown.getEventTime() < ViewConfiguration.getTapTimeout()) {
                gestureListener.onTwoFingerTap(twoFingerDown, MotionEvent.obtain(event));
            }
            twoFingerDown = null;
        }
        return taps.onTouchEvent(event) | flings.onTouchEvent(event);
    }
}
