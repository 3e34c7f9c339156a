// Stand-in for the mapping library's popup attribute list view: refreshed when its values change.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.LinearLayout;

public class ArcGISAttributeView extends LinearLayout implements PopupRefreshable {
    public ArcGISAttributeView(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        requestLayout();
        invalidate();
    }
}
