/*
 * Moves the map center in a straight line from one point to another over MapView.PAN_DURATION,
 * recentering the map view on every frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

public final class CenterAnimation extends Animation {
    final MapView mapView;
    double startX;
    double startY;
    double deltaX;
    double deltaY;

    public CenterAnimation(MapView mapView, Point startPoint, Point endPoint, AnimationListener listener) {
        super();
        this.mapView = mapView;
        // The deltas are fixed at construction, so each frame places the center at the start plus
        // the elapsed fraction of the delta.
        this.deltaX = endPoint.getX() - startPoint.getX();
        this.deltaY = endPoint.getY() - startPoint.getY();
        this.startX = startPoint.getX();
        this.startY = startPoint.getY();
        this.setAnimationListener(listener);
        this.setDuration(MapView.PAN_DURATION);
        this.setFillEnabled(false);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
          // For start (0,0), end (100,-50) and interpolatedTime 0.5, the center becomes (50,-25);
          // at time 1 it reaches the end point exactly.
          mapView.centerAt(new Point(startX + interpolatedTime * deltaX, startY + interpolatedTime * deltaY), false);
    }
}
