/*
 * Expands a truncated media caption into a taller panel at the bottom of its full-screen page when
 * the caption is tapped. The first expansion styles a new text view, puts it in the page's shared
 * caption scroll view and attaches that scroll view to the page. Later taps reuse both and only
 * refresh the text and height. Tapping the expanded text hides the panel through
 * CloseClickListener, and a chart tap hides it too.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISMediaFullScreenPageAdapter;
import com.esri.android.map.popup.ArcGISPopupStyle;

final class CaptionClickListener implements View.OnClickListener {
    final FullScreenPageView pageView;
    final ArcGISMediaFullScreenPageAdapter adapter;
    final ArcGISPopupStyle style;
    /**
     * Created on the first expansion; while it is null, the next long-caption tap takes the set-up
     * branch.
     */
    private TextView descriptionView;

    CaptionClickListener(FullScreenPageView pageView, ArcGISMediaFullScreenPageAdapter adapter, ArcGISPopupStyle style) {
        this.pageView = pageView;
        this.adapter = adapter;
        this.style = style;
    }

    public void onClick(View view) {
        float textWidth = pageView.captionView.getPaint()
                .measureText(
                        (String) pageView.captionView
                                .getText());
        // The threshold scales with the tapped caption's width: a 400-pixel-wide caption needs
        // text measuring at least 796 pixels before anything expands.
        if (textWidth < (view.getWidth() * 1.99)) {// don't bother if the text is not likely to exceed two lines of out bounds
            return;
        }
        final int DENSITY = 55/*
							 * for every <DENSITY> pixels of text length, we roughly
							 * add 1 pixel of height. Its not accurate.
							 */;
        final int MAX_ALLOWED_HEIGHT = 350/*
											 * the maximum height that this text
											 * view may take
											 */;
        // Height grows with how many caption widths the text spans. Text 1000 pixels long in a
        // 400-pixel view gives 55 × 2.5 = 137 pixels, while 4000 pixels would give 550, capped to
        // 350 below.
        int height = (int) (DENSITY * (textWidth / view
                .getWidth()));
        height = Math.min(MAX_ALLOWED_HEIGHT, height);
        if (pageView.captionScroll == null || descriptionView == null) {
            pageView.captionScroll.setBackgroundColor(style.getPopupBackgroundColor());
            descriptionView = new TextView(pageView.getContext());
            descriptionView.setTextSize(style.getMediaFullScreenCaptionFontSize());
            descriptionView.setTextColor(style.getMediaFullScreenCaptionColor());
            descriptionView.setTypeface(style.getMediaFullScreenCaptionFontType(),
                    style.getMediaFullScreenCaptionFontStyle());
            descriptionView.setBackgroundColor(style.getPopupBackgroundColor());

            descriptionView.setText(((TextView) view).getText());
            descriptionView.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
            pageView.captionScroll.addView(descriptionView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
            lp.alignWithParent = true;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The scroll view joins the page only here, pinned to the bottom at the computed
            // height and drawn over the two-line caption because it is added after it.
            pageView.addView(pageView.captionScroll, lp);
            descriptionView.setOnClickListener(new
					CloseClickListener
					(this));
        } else {

            // Reuse path: text and height are refreshed for the current caption, and the panel is
            // shown again after CloseClickListener or a chart tap hid it.
            descriptionView.setText(((TextView) view).getText());
            pageView.captionScroll.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
            lp.alignWithParent = true;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pageView.captionScroll.setLayoutParams(lp);
            pageView.captionScroll.invalidate();
            pageView.requestLayout();
        }
    }
}
