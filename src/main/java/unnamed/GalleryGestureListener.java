package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.esri.core.internal.widget.ViewGallery;

public final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ViewGallery gallery;

    public GalleryGestureListener(final ViewGallery gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public final void onLongPress(final MotionEvent e) {
        // call the onLongPress event
        if (this.gallery.longPressAction != null) {
            // Each of the gallery's actions is null-checked. With none set, presses are ignored and taps
            // return false.
            this.gallery.longPressAction.execute(e);
        }
    }

    @Override
    public final void onShowPress(final MotionEvent e) {
        // call the onShowPress event
        if (this.gallery.showPressAction != null) {
            this.gallery.showPressAction.execute(e);
        }
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent e) {
        // call double tap listener
        if (this.gallery.doubleTapAction != null) {
            return this.gallery.doubleTapAction.execute(e);
        }
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {
        // call the single tap confirmed listener
        if (this.gallery.singleTapAction != null) {
            return this.gallery.singleTapAction.execute(e);
        }
        return false;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        // Always claims the down event, so the rest of the gesture is reported here.
        return true;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {

        // if we don't have a preview, ignore scroll
        if (this.gallery.getChildCount() < 2) {
            return false;
        }
        // The detector's velocity is ignored and only the sign of the distance between the two
        // events matters, taken as onScroll takes it. A finger moving from x=300 to x=100 gives
        // 200 and shows the next view.
        final float xVelocity = e1.getX() - e2.getX();
        return this.slideGallery(xVelocity);
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // if we don't have a preview, ignore scroll
        if (this.gallery.getChildCount() < 2) {
            return false;
        }

        // only slide on significant scrolling
        if (distanceX > 10 || distanceX < -10) {
            return this.slideGallery(distanceX);
        }

        return true;
    }

    /**
     * Slides only when an animation is unset or both have ended. A gesture during a running slide
     * is still reported as handled.
     */
    private boolean slideGallery(final float distanceX) {
        // only slide when the gallery is not already animating
        if (this.gallery.getInAnimation() == null || this.gallery.getOutAnimation() == null || this.gallery.getInAnimation().hasEnded()
                && this.gallery.getOutAnimation().hasEnded()) {
            // modify the gallery's animation
            if (distanceX > 0) {
                this.gallery.setInAnimation(ViewGallery.inFromRightAnimation());
                this.gallery.setOutAnimation(ViewGallery.outToLeftAnimation());
                this.gallery.showNext();
            } else {
                this.gallery.setInAnimation(ViewGallery.inFromLeftAnimation());
                this.gallery.setOutAnimation(ViewGallery.outToRightAnimation());
                this.gallery.showPrevious();
            }
        }

        return true;
    }

}
