// Stand-in for the mapping library's single-tap listener of the map view.
package com.esri.android.map.event;

public interface OnSingleTapListener {

    // a confirmed single tap at screen x and y
    void onSingleTap(float x, float y);
}
