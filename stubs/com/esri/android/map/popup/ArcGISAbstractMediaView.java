// Stand-in for the mapping library's popup grid view base: a grid that sizes its own columns.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

import unnamed.AttachmentGridView;

public abstract class ArcGISAbstractMediaView extends LinearLayout {
    public int mAdjustedColumnWidth;
    public int mNumberOfColumns;
    public final GridView mGrid;

    protected ArcGISAbstractMediaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mGrid = new AttachmentGridView(this, context);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
