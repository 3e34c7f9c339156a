// Stand-in for the mapping library's popup layout view: its style and four parts, one under another.
package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ArcGISLayout extends LinearLayout implements PopupLayout {
    private final ArcGISPopupStyle style;
    private final View[] parts;

    /** The parts are title, attributes, media and attachments; any may be null. */
    public ArcGISLayout(Context context, ArcGISPopupStyle style, View title, View attributes, View media, View attachments) {
        super(context);
        setOrientation(VERTICAL);
        this.style = style;
        parts = new View[] {title, attributes, media, attachments};
        for (View part : parts)
            if (part != null)
                addView(part);
    }

    @Override
    public ArcGISPopupStyle getStyle() {
        return style;
    }

    @Override
    public View getTitleView() {
        return parts[0];
    }

    @Override
    public View getAttributesView() {
        return parts[1];
    }

    @Override
    public View getMediaView() {
        return parts[2];
    }

    @Override
    public View getAttachmentsView() {
        return parts[3];
    }
}
