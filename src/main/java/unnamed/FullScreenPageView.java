/*
 * Builds one full-screen media page as a relative layout, with a two-line title pinned at the top,
 * the media content in the middle and a two-line caption pinned at the bottom. The constructor
 * starts loading the item if needed. It then shows either the finished content or a progress
 * placeholder, which MediaLoadListener later swaps for content built by createPageView. The title,
 * caption and initially detached caption scroll view are package fields shared with the tap and
 * click listeners, which rewrite or expand the caption.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.STATUS;
import com.esri.android.map.popup.ArcGISMediaFullScreenPageAdapter;
import com.esri.android.map.popup.ArcGISPopupStyle;

import org.achartengine.internal.GraphicalView;

/**
 * View of each page of media in the full screen
 */
public final class FullScreenPageView extends RelativeLayout {
    final ArcGISMediaFullScreenPageAdapter adapter;
    TextView titleView;
    TextView captionView;
    /**
     * Created here but attached only when CaptionClickListener first expands a long caption;
     * CloseClickListener and ChartTapListener hide it.
     */
    ScrollView captionScroll;

    /**
     * Chooses the content by what the loaded media holds: a chart wins over a bitmap, and with
     * neither, the error message is shown in large bold red text. Called from the constructor when
     * the media is already LOADED, and from MediaLoadListener once it becomes LOADED.
     */
    final View createPageView(ArcGISPopupStyle style, MediaView loadedMedia, int position) {
        View pageView = null;
        if (loadedMedia.chart != null) {// chart
            final org.achartengine.internal.chart.Chart chart = loadedMedia.chart;
            // Only XY charts get their margin color set to the popup background here.
            if (chart instanceof org.achartengine.internal.chart.XYChart) {
                ((org.achartengine.internal.chart.XYChart) chart).getRenderer().setMarginsColor(style.getPopupBackgroundColor());
            }
            pageView = new GraphicalView(getContext(), chart);
            ((GraphicalView) pageView).setGestureDetector(new GestureDetector(getContext(), new ChartTapListener(this, (GraphicalView) pageView, position)));
        } else if (loadedMedia.bitmap != null) { // image
            pageView = new MediaImageView(this, getContext(), position);
            // A bitmap is present but its status isn't LOADED yet, so a progress drawable stands
            // in. ImageLoadListener, replacing any listener already set on the media, puts the
            // bitmap in once the status changes.
            if (!STATUS.LOADED.equals(loadedMedia.status)) {
                ImageView progressView = (ImageView) pageView;
                ProgressBar progressBar = new ProgressBar(getContext());
                progressView.setImageDrawable(progressBar.getProgressDrawable());
                loadedMedia.loadStatusListener = new ImageLoadListener(this, progressView, loadedMedia); // set listener when done loading this image
            } else {
                ((ImageView) pageView).setImageBitmap(loadedMedia.bitmap);
            }

            pageView.setId(4);// 4 is the id for page content view

        } else {// error
            pageView = new TextView(getContext());
            ((TextView) pageView).setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
            ((TextView) pageView).setText(loadedMedia.errorMessage);
            ((TextView) pageView).setTextColor(Color.RED);
            ((TextView) pageView).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) pageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
        // Every content kind gets id 4, whichever branch built it.
        pageView.setId(4);
        return pageView;
    }

    public FullScreenPageView(ArcGISMediaFullScreenPageAdapter adapter, Context context, final int position) {
        super(context);
        this.adapter = adapter;
        final ArcGISPopupStyle style = adapter.mediaAdapter.popup.getLayout()
                .getStyle();
        this.setBackgroundColor(style.getPopupBackgroundColor());

        this.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        // Ids 1 and 2 let the content's layout rules place it below the title and above the
        // caption.
        titleView.setId(1);
        captionView = new TextView(getContext());
        captionView.setId(2);

        captionScroll = new ScrollView(getContext());

        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getMediaFullScreenTitleFontSize());
        this.titleView.setTypeface(style.getMediaFullScreenTitleFontType(), style.getMediaFullScreenTitleFontStyle());
        this.titleView.setTextColor(style.getMediaFullScreenTitleColor());

        String rawText = adapter.mediaAdapter.getItem(position).getTitle();
        this.titleView.setText(adapter.mediaAdapter.valueFormat.formatValue(adapter.mediaAdapter.popup.mFeatureType, rawText, null));

        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        titleView.setLines(2);// fixed length. i.e. does not change its size even when content gets longer

        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 80);
        lp.alignWithParent = true;
        addView(titleView, lp);

        // The cached MediaView's status, listener and loaded content decide what this page shows.
        final MediaView loadedMedia = adapter.mediaAdapter.mMediaViewCache.get(position);

        // Only NOT_LOADED starts a load; any other status that is not LOADED falls to the
        // placeholder below.
        if (loadedMedia.status == STATUS.NOT_LOADED) {
            loadedMedia.load();
        }
        View pageContent = null;
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.alignWithParent = false;
        // Rules may name the caption before it is added, since RelativeLayout resolves them at
        // layout time.
        lp2.addRule(RelativeLayout.BELOW, titleView.getId());
        lp2.addRule(RelativeLayout.ABOVE, captionView.getId());
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp2.bottomMargin = 50;// we need to adjust because the top and bottom area is for displaying caption and title
        lp2.topMargin = 50;
        // The status check, and the choice between placeholder-plus-listener and real content, run
        // in one block locked on the status object.
        synchronized (loadedMedia.status) {
            if (!STATUS.LOADED.equals(loadedMedia.status)) {
                ImageView progressView = new ImageView(getContext());
                ProgressBar progressBar = new ProgressBar(getContext());
                progressView.setImageDrawable(progressBar.getProgressDrawable());
                pageContent = progressView;
                loadedMedia.loadStatusListener = new MediaLoadListener(this, adapter,
                        pageContent, style, loadedMedia, position, lp2);
            } else {
                pageContent = createPageView(style, loadedMedia, position);
            }
        }
        addView(pageContent, lp2);

        this.captionView.setTypeface(style.getMediaCaptionFontType(), style.getMediaCaptionFontStyle());
        this.captionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getMediaCaptionFontSize());
        this.captionView.setTextColor(style.getMediaCaptionColor());

        // Two lines, ellipsized at the end: a longer caption is cut off here and shown in full
        // only when tapped.
        this.captionView.setText(adapter.mediaAdapter.valueFormat.formatValue(adapter.mediaAdapter.getItem(position)
                .getCaption(), null));
        captionView.setGravity(Gravity.CENTER_HORIZONTAL);
        captionView.setLines(2);// fixed length. i.e. does not change its size even when content gets longer


        captionView.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams lp3 = new LayoutParams(LayoutParams.FILL_PARENT, 80);
        lp3.alignWithParent = true;
        lp3.addRule(ALIGN_PARENT_BOTTOM);
        addView(captionView, lp3);

        // One CaptionClickListener per page, so its description view is created once and reused on
        // later taps.
        captionView.setOnClickListener(new CaptionClickListener(this, adapter, style));
    }
}
