/*
 * Shows or hides the map view's Esri logo, according to the stored flag, when run.
 */
package unnamed;

import com.esri.android.map.MapView;

public final class SetEnabledRunnable implements Runnable {
    final MapView mapView;
    final boolean enabled;

    public SetEnabledRunnable(MapView mapView, boolean enabled) {
        this.mapView = mapView;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.mapView.logoLayout.updateEsriLogo(enabled);
    }
}
