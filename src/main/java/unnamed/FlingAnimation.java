package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.esri.android.map.MapView;

public final class FlingAnimation extends Animation {
    final MapView mapView;
    float stepX;
    float stepY;

    public FlingAnimation(MapView mapView, float velocityX, float velocityY) {
        super();
        this.mapView = mapView;
        // Dividing by range caps the larger step at MapView.MAX_FLING_STEP. For vx 3000, vy -1000 and MAX_FLING_STEP 1000,
        // range is 3, giving steps of 1000 and about -333.
        float range = Math.max(Math.abs(velocityX / MapView.MAX_FLING_STEP), Math.abs(velocityY / MapView.MAX_FLING_STEP));
        // Written as !(range > 1) so that NaN is also clamped to 1. Slow flings keep their full
        // velocity.
        if(!(range > 1.0f)) {
            range = 1.0f;
        }

        this.stepX = velocityX / range;
        this.stepY = velocityY / range;
        this.setAnimationListener(new FlingEndListener(this, mapView));
        this.setDuration(MapView.PAN_DURATION);
        this.setFillEnabled(false);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The motion decays linearly and reaches zero at the end.
        float remaining = 1.0f - interpolatedTime;

        if (this.mapView.isLoaded()) {
            this.mapView.a(remaining * this.stepX, remaining * this.stepY);
        }

        if (this.mapView.zoomControls != null) {
            this.mapView.zoomControls.panner.pan();
        }

        // a_3.a receives the negated offset of mapView.a.
        this.mapView.surface.a(-remaining * this.stepX, -remaining * this.stepY);
    }
}
