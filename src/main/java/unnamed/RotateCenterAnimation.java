/*
 * Animates a move and then a turn within one MapView.PAN_DURATION. The first half pans the center
 * in a straight line to the end point. The second half holds that center while rotating by the
 * shortest signed angle between the start and end angles.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

public final class RotateCenterAnimation extends Animation {
    final MapView mapView;

    Point endCenter;
    double startRotation;
    double endRotation;
    double rotationDelta;
    double startX;
    double startY;
    double deltaX;
    double deltaY;

    public RotateCenterAnimation(MapView mapView, Point startPoint, Point endPoint, double startAngle, double endAngle, AnimationListener listener) {
        super();
        this.mapView = mapView;
        this.startRotation = startAngle;
        this.endRotation = endAngle;
        this.rotationDelta = this.endRotation - this.startRotation;
        // Deltas beyond 180 either way take the short way round: start 10 and end 350 give 340, which wraps to
        // -20, and start 350 and end 10 give -340, which wraps to 20.
        this.rotationDelta = this.rotationDelta > 180.0 ? this.rotationDelta -  360.0 : this.rotationDelta;
        this.rotationDelta = this.rotationDelta < -180.0 ? this.rotationDelta + 360.0 : this.rotationDelta;
        this.deltaX = endPoint.getX() - startPoint.getX();
        this.deltaY = endPoint.getY() - startPoint.getY();
        this.startX = startPoint.getX();
        this.startY = startPoint.getY();
        // Kept so the second half and the exact halfway frame can snap to the precise end point.
        this.endCenter = endPoint;
        this.setAnimationListener(listener);
        this.setDuration(MapView.PAN_DURATION);
        this.setFillEnabled(false);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Doubling the time gives 0 to 1 for the pan half and 1 to 2 for the rotation half.
        float scaledTime = 2 * interpolatedTime;
        if (scaledTime < 1) {
            this.mapView.centerAt(new Point(startX + scaledTime * deltaX, startY + scaledTime * deltaY), false);
        } else if(scaledTime == 1f) {
            mapView.centerAt(endCenter, false);
        } else {
            // The rotation phase keeps the map on endCenter, which no pan frame may have reached.
            mapView.centerAt(endCenter, false);
            // With start 10 and end 350, the delta is -20, so at interpolatedTime 0.75 (scaled
            // 1.5) the angle is 10 - 20 * 0.5 = 0. At time 1 it is -10, the same heading as 350.
            mapView.setRotationAngle(startRotation + rotationDelta * (scaledTime - 1));
        }
    }
}
