// Stand-in for the mapping library's gesture detector of the map view: only the members this project's classes use.
package com.esri.android.map;

import android.view.MotionEvent;

public class MapGestureDetector {
    // a gesture of several pointers is under way
    public boolean a;
    // long presses are reported
    public boolean c;
    // receives the taps and long presses
    public OnGestureListener e;

    public interface OnGestureListener {
        void onLongPress(MotionEvent event);

        boolean onDoubleTap(MotionEvent event);

        boolean onSingleTap(MotionEvent event);
    }
}
