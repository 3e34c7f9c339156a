package unnamed;

import android.view.animation.Animation;

import com.esri.android.map.MapView;

public final class PostActionOnAnimationEnd extends MapViewAnimationListener {
    final float posX;
    final float posY;
    final double zoom;

    public PostActionOnAnimationEnd(MapView mapView, float x, float y, double zoom) {
        super(mapView);
        this.posX = x;
        this.posY = y;
        this.zoom = zoom;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This replaces the base end handler without calling it, so the zoomControls.show step is skipped.
        // The action is posted after clearAnimation and redraw().
        this.mapView.clearAnimation();
        this.mapView.redraw();
        this.mapView.zoomGestures.postAction(this.posX, this.posY, this.zoom);
    }
}
