// Stand-in for the mapping library's popup attribute list view: one row a position of its adapter (the fields
// being edited, or the description), asked for again when the adapter's data change.
package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import unnamed.AttributeViewObserver;

public class ArcGISAttributeView extends LinearLayout implements PopupRefreshable {
    private Adapter adapter;

    public ArcGISAttributeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new AttributeViewObserver(this));
        refresh();
    }

    /** Asks the adapter for each row, handing it the row shown there to reuse. */
    @Override
    public void refresh() {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View shown = getChildAt(i);
            View row = adapter.getView(i, shown, this);
            if (row != shown) {
                if (shown != null)
                    removeViewAt(i);
                addView(row, i);
            }
        }
        invalidate();
    }
}
