/*
 * ImageView for one image page that sends every touch to a gesture detector backed by
 * ImageTapListener.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

final class MediaImageView extends ImageView {
    final FullScreenPageView pageView;
    final int index;
    /**
     * Runs after super(context), so getContext works; pageView and index are set later but read
     * only on taps.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new ImageTapListener(this));

    MediaImageView(FullScreenPageView pageView, Context context, final int index) {
        super(context);
        this.pageView = pageView;
        this.index = index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
