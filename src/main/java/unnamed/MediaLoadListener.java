/*
 * Swaps a page's progress placeholder for the real content once the media it waits on reaches
 * LOADED. The placeholder is removed and createPageView builds content for the loaded media. That
 * content is added with the placeholder's own layout params, so it takes the same slot between
 * title and caption. Other statuses are ignored and the placeholder stays.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.LoadStatusListener;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.STATUS;
import com.esri.android.map.popup.ArcGISMediaFullScreenPageAdapter;
import com.esri.android.map.popup.ArcGISPopupStyle;

final class MediaLoadListener implements LoadStatusListener {
    final FullScreenPageView pageView;
    final ArcGISMediaFullScreenPageAdapter adapter;
    final View oldView;
    final ArcGISPopupStyle style;
    final MediaView mediaView;
    final int index;
    /**
     * The same params object that placed the placeholder, holding the below-title and
     * above-caption rules and the 50-pixel margins.
     */
    final RelativeLayout.LayoutParams params;

    MediaLoadListener(FullScreenPageView pageView, ArcGISMediaFullScreenPageAdapter adapter, View oldView, ArcGISPopupStyle style, MediaView mediaView, int index, RelativeLayout.LayoutParams layoutParams) {
        this.pageView = pageView;
        this.adapter = adapter;
        this.oldView = oldView;
        this.style = style;
        this.mediaView = mediaView;
        this.index = index;
        this.params = layoutParams;
    }

    @Override
    public void onLoadStatusChanged(STATUS status) {
        if (STATUS.LOADED.equals(status)) {
            pageView.removeView(oldView);
            View pageContent = pageView.createPageView(style, mediaView, index);

            pageView.addView(pageContent, params);
        }
    }
}
