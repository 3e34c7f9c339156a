// Stand-in for the mapping library's popup layout: its style and its four parts.
package com.esri.android.map.popup;

import android.view.View;

public interface PopupLayout {
    ArcGISPopupStyle getStyle();

    View getTitleView();

    View getAttributesView();

    View getMediaView();

    View getAttachmentsView();
}
