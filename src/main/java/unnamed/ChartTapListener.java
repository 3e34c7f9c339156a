/*
 * Handles taps on a full-screen chart page by writing the tapped value into the page caption. A
 * tap on a category value shows its category, value and share, and any other tap restores the
 * item's formatted caption. Either way the expanded caption panel is hidden so the two-line
 * caption can be seen.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

import org.achartengine.internal.GraphicalView;
import org.achartengine.internal.model.ValueObject;

final class ChartTapListener extends GestureDetector.SimpleOnGestureListener {
    final FullScreenPageView pageView;
    final GraphicalView graphicalView;
    /**
     * Position of the media item, used to look its caption up again.
     */
    final int index;

    ChartTapListener(FullScreenPageView pageView, GraphicalView chartView, final int index) {
        this.pageView = pageView;
        this.graphicalView = chartView;
        this.index = index;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        ValueObject result = graphicalView.getValueAt(event.getX(), event.getY());

        if (result instanceof org.achartengine.internal.model.CategoryValue) {
            org.achartengine.internal.model.CategoryValue cResult = (org.achartengine.internal.model.CategoryValue) result;

            // The percentage is appended only when getShare() is not NaN. 0.256 prints as "25.60%". A
            // share under 1% drops the leading zero, e.g. 0.005 prints ".50%".
            pageView.captionView.setText(cResult.getCategory() + " "
                    + cResult.getValue()
                    + (Double.isNaN(cResult.getShare()) ? "" : " ("
                    + new DecimalFormat("##.00").format(
                    cResult.getShare() * 100) + "%)"));
        } else {
            // Any result that is not a CategoryValue lands here, including null, since instanceof
            // is false for null.
            pageView.captionView.setText(pageView.adapter.mediaAdapter.valueFormat.formatValue(
                    pageView.adapter.mediaAdapter.getItem(
                            index)
                            .getCaption(),
                    null));
        }
        // The panel can cover the caption at the bottom, so it is hidden for the new text to be
        // seen.
        if (pageView.captionScroll != null) {
            pageView.captionScroll.setVisibility(View.GONE);
        }
        pageView.captionView.invalidate();

        return true;
    }
}
