// Stand-in for the mapping library's popup description: its text, filled from the popup, in a web view.
package com.esri.android.map.popup;

import android.content.Context;
import android.webkit.WebView;

import com.esri.core.map.FeatureType;

public class ArcGISDescriptionAdapter {
    public WebView a;
    /** The description with its fields filled in. */
    public String b;
    public final Context mContext;
    public final Popup mPopup;
    public final FeatureType mFeatureType;
    public final ArcGISValueFormat mValueFormat;

    public ArcGISDescriptionAdapter(Context context, Popup popup) {
        mContext = context;
        mPopup = popup;
        mFeatureType = popup.mFeatureType;
        mValueFormat = new ArcGISValueFormat(popup);
    }

    public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {
        if (element == ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND)
            a.setBackgroundColor(style.getPopupBackgroundColor());
        else if (element == ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE && b != null)
            a.loadDataWithBaseURL(null, b, "text/html", "utf-8", null);
    }
}
