/*
 * Shows the map view's zoom controls again when asked, but only if they exist and are already
 * showing.
 */
package unnamed;

import com.esri.android.map.MapView;

public final class MapViewZoomControlListener implements ZoomControlListener {
    final MapView mapView;

    public MapViewZoomControlListener(MapView view) {
        this.mapView = view;
    }

    @Override
    public final void showZoomControl() {
        if (mapView.zoomControls != null && mapView.zoomControls.isShowing()) {
            mapView.zoomControls.show();
        }
    }
}
