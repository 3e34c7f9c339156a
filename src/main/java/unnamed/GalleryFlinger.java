package unnamed;

import android.widget.Scroller;

import com.esri.core.internal.widget.InfiniteGallery;

/**
 * Runs one frame of a fling or smooth scroll, then posts itself to the gallery again until the
 * scroller finishes.
 */
public final class GalleryFlinger implements Runnable {

    /**
     * The last scrolled x position.
     */
    private int lastX;

    /**
     * The scroller used for slowing down flings.
     */
    public Scroller scroller;

    /**
     * The parent gallery reference to have access data of the parent gallery.
     */
    final InfiniteGallery gallery;

    /**
     * Create a new GalleryFlinger using parent gallery's settings.
     * 
     * @param gallery
     *            The gallery to fling.
     */
    public GalleryFlinger(final InfiniteGallery gallery) {
        this.gallery = gallery;
        this.scroller = new Scroller(gallery.getContext());
    }

    /**
     * Cancel the pending callback.
     */
    private void cancelPendingRun() {
        gallery.removeCallbacks(this);
    }

    /**
     * Fling the gallery.
     * 
     * @param velocityX
     *            The initial velocity of the fling.
     */
    public final void fling(final int velocityX) {
        if (velocityX != 0) {

            // Dropping a queued frame first keeps two runs from stepping the gallery at the same
            // time.
            this.cancelPendingRun();
            // A leftward fling starts at Integer.MAX_VALUE so the position can fall within the
            // scroller's 0..MAX_VALUE bounds. A rightward fling starts at zero.
            this.lastX = velocityX < 0 ? Integer.MAX_VALUE : 0;

            this.scroller.fling(this.lastX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);

            this.gallery.post(this);
        }
    }

    /**
     * Scroll smoothly.
     * 
     * @param distanceX
     *            The distance to scroll.
     */
    public final void smoothScrollBy(final int distanceX) {
        if (distanceX != 0) {

            this.cancelPendingRun();
            this.lastX = 0;

            // The scroller moves by -distanceX, so each frame's lastX - x difference has the same
            // sign as distanceX.
            this.scroller.startScroll(0, 0, -distanceX, 0, this.gallery.animationDuration);

            this.gallery.post(this);
        }
    }

    /**
     * Stop the fling.
     */
    public final void stop() {
        // Unlike the end of a run, stop() never snaps into a slot.
        gallery.removeCallbacks(this);
        this.stopScroller(false);
    }

    /**
     * Stop the scrolling.
     * 
     * @param scrollIntoSlots
     *            True to scroll into nearest slot.
     */
    private void stopScroller(final boolean scrollIntoSlots) {
        this.scroller.forceFinished(true);
        if (scrollIntoSlots) {
            this.gallery.scrollIntoSlots();
        }
    }

    @Override
    public final void run() {

        this.gallery.flingStopped = false;

        final Scroller scroller = this.scroller;
        final boolean more = scroller.computeScrollOffset();
        final int x = scroller.getCurrX();
        // A positive diff means the position dropped since the last frame.
        final int diff = this.lastX - x;

        if (diff > 0) {

            this.gallery.selectedPosition = this.gallery.firstPosition;

            // Each step is capped at the inner width less one pixel. For example, width 500 with
            // 10 px padding on each side allows at most 479.
            final int spaceLeft = gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - 1;
            gallery.moveChildren(Math.min(spaceLeft, diff));

        } else {

            this.gallery.selectedPosition = this.gallery.getChildCount() - 1 + this.gallery.firstPosition;

            final int spaceToLeft = gallery.getWidth() - gallery.getPaddingRight() - gallery.getPaddingLeft() - 1;
            this.gallery.moveChildren(Math.max(-spaceToLeft, diff));
        }

        // Reposts only while the scroller has more and gallery.flingStopped, reset to false above, is still
        // false. Otherwise the scroller is forced to finish and stopScroller(true) runs.
        if (more && !this.gallery.flingStopped) {
            this.lastX = x;
            gallery.post(this);

        } else {
            this.stopScroller(true);
        }
    }

}
