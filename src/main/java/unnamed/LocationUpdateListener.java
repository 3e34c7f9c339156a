package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.esri.core.map.Graphic;

final class LocationUpdateListener implements LocationListener {
	final LocationLayer layer;

	LocationUpdateListener(LocationLayer layer) {
		this.layer = layer;
	}

	/**
	 * Unlike requestLastKnownFix, every update is accepted here as long as the map is loaded.
	 */
	@Override
	public final void onLocationChanged(Location newLocation) {
		try {
			boolean moved = false;
			boolean locationGraphicMissing = layer.lastLocation == null;
			float lastBearing = layer.bearing;
			if (layer.lastLocation != null) {
				final float distance = layer.lastLocation.distanceTo(newLocation);
				// The marker geometry is moved only when the distance is greater than 0.
				if(distance > 0.0f)
					moved=true;
				// With the sensors enabled, the bearing is set from the previous fix toward the
				// new one.
				if (layer.sensorsEnabled)
					layer.bearing = layer.lastLocation.bearingTo(newLocation);
			}
			layer.updateLocation(newLocation);
			// This fix ends the wait for a first fix, so getActiveSymbol now gives the active
			// symbol; the map still centers once on it below.
			boolean recenter = layer.recenterPending || locationGraphicMissing;
			layer.recenterPending = false;

			try {
				// Update accuracy circle graphic.
				layer.updateAccuracyCircle();

				if (layer.locationGraphicId == -1) {
					// Add location marker graphic.
					Graphic symGraphic = new Graphic(layer.locationPoint, layer.getActiveSymbol());
					layer.locationGraphicId = layer.addGraphic(symGraphic);
				} else {
					// Update location marker graphic.
					if (moved)
						layer.moveGraphic(layer.locationGraphicId, layer.locationPoint);
					// The symbol is redrawn for a bearing that is nonzero and has changed, and while
					// the marker still shows another symbol (the inactive one of the wait).
					if ((layer.bearing != 0 && layer.bearing != lastBearing)
							|| layer.getGraphic(layer.locationGraphicId).getSymbol() != layer.getActiveSymbol())
						layer.updateGraphic(layer.locationGraphicId, layer.getActiveSymbol());
				}
			} catch (Exception e) {
				Log.e("LocationService", "Could not update the active symbol", e);
			}
			// Centers once on the first fix or after startTracking.
			if (recenter && layer.autoCenter)
				layer.mapView.centerAt(layer.locationPoint, true);
			if (layer.autoCenter && layer.isNearEdge())
				layer.mapView.centerAt(layer.locationPoint, true);

			if (layer.listener != null)
				layer.listener.onLocationChanged(layer.lastLocation);

		} catch (NullPointerException e) {
			if (layer.mapView != null && !layer.mapView.isRecycled())
				throw e;
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		if (layer.listener != null)
			layer.listener.onProviderDisabled(provider);
	}

	@Override
	public final void onProviderEnabled(String provider) {
		String p;
		// Any provider name other than GPS is treated as the network provider.
		if (LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider)) 
		{
			p = LocationManager.GPS_PROVIDER; 
		}
		else
		{
			p = LocationManager.NETWORK_PROVIDER;
		}
		layer.requestLastKnownFix(p);
		if (layer.listener != null)
			layer.listener.onProviderEnabled(provider);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// Only a change to AVAILABLE re-evaluates the last fix and re-requests updates.
		if (status == LocationProvider.AVAILABLE) {
			String p;
			if (LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider))
			{
				p = LocationManager.GPS_PROVIDER; 
			}
			else
			{
				p = LocationManager.NETWORK_PROVIDER;
			}
			layer.requestLastKnownFix(p);
		}
		if (layer.listener != null)
			layer.listener.onStatusChanged(provider, status, extras);
	}
}
