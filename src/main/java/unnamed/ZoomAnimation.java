package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.esri.android.map.MapSurface;
import com.esri.android.map.MapView;

public final class ZoomAnimation extends Animation {
    final MapSurface surface;
    private float startScale;
    private float lastScale = Float.NaN;
    private float pivotX;
    private float pivotY;

    public ZoomAnimation(MapSurface mapSurface, float scale, float x, float y, AnimationListener listener) {
        super();
        this.surface = mapSurface;
        this.startScale = scale;
        this.pivotX = x;
        this.pivotY = y;
        setDuration(MapView.ZOOM_DURATION);
        setFillEnabled(false);
        if (listener != null)
            setAnimationListener(listener);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The scale grows linearly from 1 at time 0 to startScale at time 1.
        float scale =  1.0f + (this.startScale - 1.0f) * interpolatedTime;
        if (scale > 0.0f) {
             // apply the scale change since the previous frame to the surface
            double scalar = Float.isNaN(this.lastScale) ? scale : (scale/this.lastScale);
            this.surface.a(scalar, this.pivotX, this.pivotY);
        }
        this.lastScale = scale;
    }
}
