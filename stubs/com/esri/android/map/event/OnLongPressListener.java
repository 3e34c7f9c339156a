// Stand-in for the mapping library's long-press listener of the map view.
package com.esri.android.map.event;

public interface OnLongPressListener {

    // a long press at screen x and y
    void onLongPress(float x, float y);
}
