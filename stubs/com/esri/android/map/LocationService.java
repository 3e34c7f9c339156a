// Stand-in for the mapping library's location service: only the members this project's classes use.
// Started, it shows the device's location on its map view through a LocationLayer.
package com.esri.android.map;

import unnamed.LocationLayer;

public class LocationService {
    // fill and outline colours of the accuracy circle
    public static final int ACCURACY_FILL_COLOR = 0x200000FF;
    public static final int ACCURACY_OUTLINE_COLOR = 0xFF0000FF;
    private final MapView mapView;
    private LocationLayer layer;

    LocationService(MapView mapView) {
        this.mapView = mapView;
    }

    // adds the location layer to the map on the first start, and tracks the location manager's fixes
    public void start() {
        if (layer == null) {
            layer = new LocationLayer(this, mapView);
            mapView.addLayer(layer);
        }
        layer.startTracking();
    }

    public void stop() {
        if (layer != null) {
            layer.stopTracking();
        }
    }
}
