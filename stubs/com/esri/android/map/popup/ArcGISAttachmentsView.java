// Stand-in for the mapping library's popup attachments view: the grid of attachments, or a message in its place;
// made, it has its adapter fetch the feature's attachments.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.TextView;

import unnamed.AttachmentsViewCallback;

public class ArcGISAttachmentsView extends ArcGISAbstractMediaView {
    public final Popup popup;
    public final ArcGISAttachmentsAdapter adapter;
    private final TextView message;

    public ArcGISAttachmentsView(Context context, Popup popup, ArcGISAttachmentsAdapter adapter) {
        super(context);
        this.popup = popup;
        this.adapter = adapter;
        message = new TextView(context);
        addView(message);
        adapter.stateCallback = new AttachmentsViewCallback(this);
        mGrid.setAdapter(adapter);
        adapter.retrieve();
    }

    /** Shows the grid. */
    public void showGrid() {
        message.setVisibility(GONE);
        mGrid.setVisibility(VISIBLE);
    }

    /** Shows a message instead of the grid. */
    public void showMessage(String text) {
        message.setText(text);
        message.setVisibility(VISIBLE);
        mGrid.setVisibility(GONE);
    }
}
