/*
 * When an animation ends, clears it from the map view, redraws, and then passes the x and y of
 * both stored motion events to the two-finger-tap handler's postPointerUp. Start and repeat do
 * nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.animation.Animation;

import com.esri.android.map.MapView;

public final class PointerUpAnimationListener implements Animation.AnimationListener {
    final MapView mapView;
    final MotionEvent downEvent;
    final MotionEvent upEvent;

    public PointerUpAnimationListener(MapView mapView, MotionEvent event1, MotionEvent event2) {
        this.mapView = mapView;
        this.downEvent = event1;
        this.upEvent = event2;
    }

    @Override
    public final void onAnimationStart(Animation animation) { }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The animation is cleared and redraw() is called before the pointer-up is posted.
        this.mapView.clearAnimation();
        this.mapView.redraw();

        // Arguments go in this order: downEvent x and y, then upEvent x and y.
        this.mapView.twoFingerTapGestures.postPointerUp(downEvent.getX(), downEvent.getY(), upEvent.getX(), upEvent.getY());
    }
}
