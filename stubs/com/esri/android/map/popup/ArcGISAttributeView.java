// Stand-in for the mapping library's popup attribute list view: one row a position of its adapter (the fields
// being edited, or the description), asked for again when the adapter's data change. In edit mode it shows the
// editors of an edit adapter for the description's popup, by the fields of its layer's popup info.
package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.esri.android.map.ags.ArcGISPopupInfo;

import unnamed.AttributeViewObserver;

public class ArcGISAttributeView extends LinearLayout implements PopupRefreshable, PopupEditable {
    private Adapter adapter;
    /** The adapter shown before edit mode, while the editors are shown. */
    private Adapter readOnly;

    public ArcGISAttributeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new AttributeViewObserver(this));
        refresh();
    }

    /** Editing swaps the description for the editors of its popup's fields; leaving edit mode shows it again. */
    @Override
    public void setEditMode(boolean editMode) {
        if (editMode && readOnly == null && adapter instanceof ArcGISDescriptionAdapter) {
            readOnly = adapter;
            Popup popup = ((ArcGISDescriptionAdapter) adapter).mPopup;
            setAdapter(new ArcGISEditAttributesAdapter(getContext(), popup,
                    popup.popupInfo instanceof ArcGISPopupInfo ? (ArcGISPopupInfo) popup.popupInfo : null));
        } else if (!editMode && readOnly != null) {
            adapter = readOnly;
            readOnly = null;
            refresh();
        }
    }

    /** Asks the adapter for each row, handing it the row shown there to reuse; rows past its count go. */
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
        if (adapter != null && getChildCount() > adapter.getCount())
            removeViews(adapter.getCount(), getChildCount() - adapter.getCount());
        invalidate();
    }
}
