// Stand-in for the mapping library's full-screen media pages: the media they show.
package com.esri.android.map.popup;

public class ArcGISMediaFullScreenPageAdapter {
    public final ArcGISMediaAdapter mediaAdapter;

    public ArcGISMediaFullScreenPageAdapter(ArcGISMediaAdapter adapter) {
        mediaAdapter = adapter;
    }
}
