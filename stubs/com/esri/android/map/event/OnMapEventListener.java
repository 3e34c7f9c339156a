// Stand-in for the mapping library's marker type of map event listeners: only the members this project's classes use.
package com.esri.android.map.event;

public interface OnMapEventListener {
}
