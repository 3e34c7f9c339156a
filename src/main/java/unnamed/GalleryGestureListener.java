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
        if (this.gallery.a != null) {
            // Each of gallery.a to d is null-checked. With none set, presses are ignored and taps
            // return false.
            this.gallery.a.execute(e);
        }
    }

    @Override
    public final void onShowPress(final MotionEvent e) {
        // call the onShowPress event
        if (this.gallery.b != null) {
            this.gallery.b.execute(e);
        }
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent e) {
        // call double tap listener
        if (this.gallery.c != null) {
            return this.gallery.c.execute(e);
        }
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {
        // call the single tap confirmed listener
        if (this.gallery.d != null) {
            return this.gallery.d.execute(e);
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
                this.gallery.setInAnimation(ViewGallery.a());
                this.gallery.setOutAnimation(ViewGallery.b());
                this.gallery.showNext();
            } else {
                this.gallery.setInAnimation(ViewGallery.c());
                this.gallery.setOutAnimation(ViewGallery.d());
                this.gallery.showPrevious();
            }
        }

        return true;
    }

}
