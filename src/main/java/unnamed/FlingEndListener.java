/*
 * Only the map view is passed on to MapViewAnimationListener, which does all the work when the
 * fling ends.
 */
package unnamed;

import com.esri.android.map.MapView;

/**
 * Ends a fling the way every map view animation ends: the animation is cleared, the zoom controls
 * come back if they should, and the map is redrawn.
 */
final class FlingEndListener extends MapViewAnimationListener {

    FlingEndListener(FlingAnimation animation, MapView mapView) {
        super(mapView);
    }
}
