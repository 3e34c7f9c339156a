// Stand-in for the mapping library's full-screen media view: shows the page of one media item, without paging.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.FullScreenPageView;

public class ArcGISMediaFullScreenView extends FrameLayout {
    public ArcGISMediaFullScreenView(Context context, ArcGISMediaAdapter adapter, int position) {
        super(context);
        addView(new FullScreenPageView(new ArcGISMediaFullScreenPageAdapter(adapter), context, position));
    }
}
