// Stand-in for the mapping library's popup media view: the grid of media; a tap opens one full screen.
package com.esri.android.map.popup;

import android.content.Context;

import unnamed.MediaItemClickListener;

public class ArcGISMediaView extends ArcGISAbstractMediaView {
    public final ArcGISMediaAdapter adapter;

    public ArcGISMediaView(Context context, ArcGISMediaAdapter adapter) {
        super(context);
        this.adapter = adapter;
        mGrid.setAdapter(adapter);
        mGrid.setOnItemClickListener(new MediaItemClickListener(this));
    }
}
