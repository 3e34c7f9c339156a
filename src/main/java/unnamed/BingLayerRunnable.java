/*
 * Turns on the Bing logo in the map view's logo layout when run; the stored layer must be a
 * BingMapsLayer, or the cast in run throws.
 */
package unnamed;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.bing.BingMapsLayer;

public final class BingLayerRunnable implements Runnable {
    final MapView mapView;
    final Layer layer;

    public BingLayerRunnable(MapView mapView, Layer layer) {
        this.mapView = mapView;
        this.layer = layer;
    }

    @Override
    public final void run() {
        this.mapView.logoLayout.updateBingLogo(true, (BingMapsLayer)this.layer);
    }
}
