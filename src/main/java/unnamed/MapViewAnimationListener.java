package unnamed;

import android.view.animation.Animation;

import com.esri.android.map.MapView;

public class MapViewAnimationListener implements Animation.AnimationListener {
    final MapView mapView;

    public MapViewAnimationListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.mapView.clearAnimation();
        // n is shown only when the o flag is set. Subclasses that override onAnimationEnd skip
        // this step unless they call super.
        if (this.mapView.zoomControls != null && this.mapView.showZoomControls) {
            this.mapView.zoomControls.show();
        }

        this.mapView.a();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
