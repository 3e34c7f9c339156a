// Stand-in for the mapping library's popup description: its text, filled from the popup, in a web view made on the
// main thread; one row, once loaded, whose touches the list holding it shares.
package com.esri.android.map.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.esri.core.map.FeatureType;

import unnamed.DescriptionLoader;
import unnamed.DescriptionTouchListener;

/**
 * Posts a DescriptionLoader to the main thread and then notifies observers. Until webView is set,
 * getCount gives 0, so the list shows the single description row only once that post has run.
 */
public class ArcGISDescriptionAdapter extends BaseAdapter {
    public WebView webView;
    /** The description with its fields filled in. */
    public String description;
    public final Context mContext;
    public final Popup mPopup;
    public final FeatureType mFeatureType;
    public final ArcGISValueFormat mValueFormat;

    public ArcGISDescriptionAdapter(Context context, Popup popup) {
        mContext = context;
        mPopup = popup;
        mFeatureType = popup.mFeatureType;
        mValueFormat = new ArcGISValueFormat(popup);
        final DescriptionLoader loader = new DescriptionLoader(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loader.run();
                notifyDataSetChanged();
            }
        });
    }

    public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {
        if (element == ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND)
            webView.setBackgroundColor(style.getPopupBackgroundColor());
        else if (element == ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE && description != null)
            webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
    }

    @Override
    public int getCount() {
        return webView == null ? 0 : 1;
    }

    @Override
    public String getItem(int position) {
        return description;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        webView.setOnTouchListener(new DescriptionTouchListener(this, parent));
        return webView;
    }
}
