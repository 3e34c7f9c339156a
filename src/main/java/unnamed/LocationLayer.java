/*
 * Draws the device position as a map marker with an accuracy circle and rotates the marker by a
 * bearing. startTracking and resumeTracking call requestLastKnownFix for the network provider
 * (when useNetwork is set) and then for GPS; it accepts or rejects the cached fix and registers a
 * LocationUpdateListener, which feeds later fixes back into this layer. Sensor callbacks in
 * onSensorChanged derive the bearing from the accelerometer, the magnetometer and the GPS course.
 * recenterPending marks the wait for a first fix, during which the grey symbol is shown. Graphic
 * ids of -1 mean that graphic has not been added yet.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationService;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

public final class LocationLayer extends GraphicsLayer implements SensorEventListener {
	/**
	 * 120000 ms, the base age in requestLastKnownFix beyond which the previous fix counts as
	 * stale.
	 */
	private static final int	TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * Marker size in dp. createGradientSymbol derives the bitmap and gradient radius from it.
	 */
	private static final int SYMBOL_SIZE = 20;
	public boolean useNetwork = true;
	/**
	 * minTime and minDistance are passed to requestLocationUpdates. At 0, the provider's update
	 * rate is not throttled.
	 */
	private int minTime = 0;
	private int minDistance = 0;
	/**
	 * Marker rotation in degrees, applied by getActiveSymbol. It is written by onSensorChanged and
	 * LocationUpdateListener, and reset to 0 when the sensors are disabled.
	 */
	float bearing = 0;
	private LocationManager locationManager = null;
	private SensorManager sensorManager = null;
	private Sensor accelerometer;
	private Sensor magnetometer;

	/**
	 * Azimuth in radians, as returned by SensorManager.getOrientation.
	 */
	float azimuth;
	public boolean sensorsEnabled = true;
	/**
	 * Set by startTracking and cleared on the first accepted fix. While it is set, getActiveSymbol
	 * returns the grey symbol and setShowAccuracy leaves the circle's visibility alone.
	 */
	boolean recenterPending = false;
	public boolean tracking = false;
	public boolean autoCenter = true;
	boolean showAccuracy = true;

	/**
	 * The visibility last applied to the accuracy graphic, so that setAccuracyShown calls
	 * setGraphicVisible only when the visibility changes.
	 */
	private boolean accuracyVisible = showAccuracy;
	Geometry geometry = null;
	private int accuracyGraphicId = -1;
	LocationListener listener = null;
	LocationUpdateListener locationListener = null;
	long lastFixTime = -1;
	int locationGraphicId = -1;
	/**
	 * Accuracy in metres above which the circle is capped at this radius and outlined in red. A
	 * value of 0 or less disables the cap.
	 */
	private int accuracyThreshold = 50;
	/**
	 * The current outline color, compared before rebuilding the fill symbol so that an unchanged
	 * color causes no graphic update.
	 */
	private int accuracyColor = LocationService.ACCURACY_OUTLINE_COLOR;
	/**
	 * When 0 or more, onSensorChanged learns the offset between this bearing and the GPS course.
	 * While it is negative, no offset is learned.
	 */
	double targetBearing = -1;
	TextView infoView;
	double lastHeading = -1;


	/**
	 * The compass heading in degrees, wrapped into [0, 360); -1 until the first sensor reading
	 * with a known location.
	 */
	double headingDegrees = -1;
	/**
	 * The compass heading minus the learned offset in compassState, in degrees within [0, 360).
	 */
	private double smoothedHeading = -1;
	CompassState compassState;
	StringBuilder textBuilder = new StringBuilder();

	Point locationPoint;
	Location lastLocation;
	Symbol activeSymbol;
	Symbol inactiveSymbol;
	MapView mapView;
	final LocationService locationService;
	
	
	/**
	 * These hold the latest arrays from the accelerometer and the magnetometer. Both must be
	 * present before an orientation is computed.
	 */
	private float[] accelValues;
	private float[] magnetValues;

	public LocationLayer(LocationService locationService, MapView mapView) {
		// Hands the map surface's native handle to GraphicsLayer, or 0 when the map has no surface
		// yet.
		super(mapView.surface == null ? 0L : mapView.surface.getNativeHandle());
		this.locationService = locationService;
		this.mapView = mapView;
		this.compassState = new CompassState(this);
		// The layer stays hidden until startTracking shows it.
		setVisible(false);
		if (locationManager == null)
			locationManager = ((LocationManager) mapView.getContext().getSystemService(
					Context.LOCATION_SERVICE));

		if (sensorManager == null) {
			sensorManager = (SensorManager) mapView.getContext().getSystemService(
					Context.SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
	}

	/**
	 * Built once on first use and cached: a white-to-grey gradient marker.
	 */
	private Symbol getInactiveSymbol() {
		if (inactiveSymbol == null)
			inactiveSymbol = createGradientSymbol(new int[] { Color.rgb(255, 255, 255),
					Color.rgb(180, 180, 180), Color.rgb(130, 130, 130) });
		return inactiveSymbol;
	}

	private int dpToPx(int dp) {
		// Rounds to the nearest pixel. For example, 20 dp at density 1.5 gives 30.5, which
		// truncates to 30.
		return (int) ((dp * mapView.getContext().getResources().getDisplayMetrics().density) + 0.5F);
	}

	/**
	 * Paints a radial-gradient oval into a bitmap and wraps it as a picture marker. At density 1,
	 * the oval bounds are (0, 2, 20, 22) and the bitmap is 20 × 22, so the oval sits 2 px below
	 * the top edge. The gradient centre at (0.5, 0.2) places the lightest color near the top.
	 */
	private PictureMarkerSymbol createGradientSymbol(int[] colors) {
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
		gradient.setShape(GradientDrawable.OVAL);
		gradient.setGradientRadius(dpToPx(SYMBOL_SIZE / 2 - 1));
		gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gradient.setGradientCenter(0.5f, 0.2f);
		int height = dpToPx(SYMBOL_SIZE + 2);
		gradient.setBounds(0, dpToPx(2), dpToPx(SYMBOL_SIZE), height);
		int bitmapWidth = gradient.getBounds().width();
		int bitmapHeight = gradient.getBounds().height() + dpToPx(2);
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		gradient.draw(new Canvas(bitmap));
		return new PictureMarkerSymbol(new BitmapDrawable(bitmap));
	}

	private void setAccuracyShown(boolean visible) {
		if (visible != accuracyVisible) {
			setGraphicVisible(accuracyGraphicId, visible);
			accuracyVisible = visible;
		}
	}

	public final void startTracking() {
		// Returns when there is no usable map or tracking is already running, so the listeners are
		// never registered twice.
		if (mapView == null || mapView.isRecycled() || tracking)
			return;
		try {
			// show the inactive symbol until the first fix arrives
			recenterPending = true;

			try {
				// A marker left from an earlier run is switched back to the grey symbol while the
				// layer waits for a new fix.
				if (locationGraphicId != -1)
					updateGraphic(locationGraphicId, getInactiveSymbol());
			} catch (Exception e) {
				Log.e("LocationService", "Could not update the inactive symbol", e);
			}

			// If a point is known from before, the circle and marker graphics are created when
			// missing, both placed at that point. The circle is then hidden until
			// updateAccuracyCircle shows it again for a new fix.
			if (locationPoint != null) {
				try {
					if (accuracyGraphicId == -1) {
						SimpleFillSymbol symbol = new SimpleFillSymbol(
								LocationService.ACCURACY_FILL_COLOR);
						symbol.setOutline(new SimpleLineSymbol(LocationService.ACCURACY_OUTLINE_COLOR, 1));
						accuracyGraphicId = addGraphic(new Graphic(locationPoint, symbol));
					}
					if (locationGraphicId == -1)
						locationGraphicId = addGraphic(new Graphic(locationPoint,
								getInactiveSymbol()));
				} catch (Exception e) {
					Log.e("LocationService", "Could not add the inactive symbol", e);
				}
				setAccuracyShown(false);
			}

			// Created once and reused across start and stop, so that removeUpdates in
			// pauseTracking and stopTracking always targets the same listener that was registered.
			if (locationListener == null)
				locationListener = new LocationUpdateListener(this);

			tracking = true;

			// The network fix is evaluated first, so the GPS fix evaluated next is compared
			// against it in requestLastKnownFix.
			if (useNetwork) {
				requestLastKnownFix(LocationManager.NETWORK_PROVIDER);
				Log.d("LocationService", "using Network");
			}
			requestLastKnownFix(LocationManager.GPS_PROVIDER);
			Log.d("LocationService", "using GPS");
			if (sensorsEnabled) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
				sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
			}

			setVisible(true);

		} catch (NullPointerException e) {
			// A NullPointerException is swallowed only when the map has gone or been recycled in
			// the meantime; otherwise it is rethrown.
			if (mapView != null && !mapView.isRecycled())
				throw e;
		}
	}

	/**
	 * Re-registers the providers and sensors after pauseTracking. The tracking flag stays true
	 * across a pause, so this does nothing after stopTracking.
	 */
	public final void resumeTracking() {
		if (tracking) {
			if (useNetwork) {
				requestLastKnownFix(LocationManager.NETWORK_PROVIDER);
				Log.d("LocationService", "using Network");
			}
			requestLastKnownFix(LocationManager.GPS_PROVIDER);
			Log.d("LocationService", "using GPS");
			if (sensorManager != null && sensorsEnabled) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
				sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	/**
	 * Removes the listeners but leaves tracking set and the graphics visible, so that
	 * resumeTracking can restart them.
	 */
	public final void pauseTracking() {
		if (tracking) {
			if (locationManager != null)
				locationManager.removeUpdates(locationListener);
			if (sensorManager != null)
				sensorManager.unregisterListener(this);
		}
	}

	public final void stopTracking() {
		if (tracking) {
			if (mapView != null && !mapView.isRecycled())
				setVisible(false);
			if (locationManager != null)
				locationManager.removeUpdates(locationListener);
			if (sensorManager != null)
				sensorManager.unregisterListener(this);
			tracking = false;
		}
	}

	/**
	 * Hit-tests every graphic in the layer, the accuracy circle included. Returns false while
	 * there is no location point.
	 */
	public final boolean hasGraphicAt(float x, float y, int tolerance) {
		boolean searchGraphicFound = false;
		if (locationPoint != null) {
			int[] graphicsIDs = getGraphicIDs(x, y, tolerance);
			if (graphicsIDs != null && graphicsIDs.length > 0)
				searchGraphicFound = true;
		}
		return searchGraphicFound;
	}

	/**
	 * Uses the provider's last known fix if it is better than the current location, then
	 * requests continuous updates from the provider if it is available.
	 * 
	 * @param provider
	 *            either LocationManager.NETWORK_PROVIDER or LocationManager.GPS_PROVIDER depending
	 *            on which provider should be notified of the request.
	 */
	final void requestLastKnownFix(String provider) {
		// The fix is used when no previous fix exists. Otherwise, the time, accuracy and distance
		// flags below decide.
		Boolean useNewFix = false;
		Location newLocation = locationManager.getLastKnownLocation(provider);
		if (!(newLocation == null)) {
			if (lastLocation == null)
				useNewFix = true;
			else {
				Boolean newerFix = false;
				Boolean moreRecent = false;
				Boolean withinTimeThreshold = false;
				Boolean betterAccuracy = false;
				Boolean accuracyWithinThreshold = false;
				Boolean adjustedDistanceThresholdExceeded = false;
				
				/**
				 * compute adjusted time threshold taking into account movement speed
				 */
				
				final float timeThreshold = TWO_MINUTES;
				float adjustedTimeThreshold;
				// The time window shrinks with speed. At 4 m/s it is 120000 / 4 = 30000 ms. If
				// only the old fix has a speed, the new speed reads 0, is clamped to 1, and the
				// window stays 120000 ms.
				if ((newLocation.hasSpeed() || lastLocation.hasSpeed())) {
					float speed = newLocation.getSpeed();
					if (speed < 1.0f)
						speed = 1.0f; // avoid too big times
					adjustedTimeThreshold = timeThreshold / speed;
				} else
					adjustedTimeThreshold = timeThreshold;
				Log.d("GpsFiltering", "AdjustedTimeThreshold=" + adjustedTimeThreshold);
				Log.d("GpsFiltering", "Time difference between old and new location="
						+ (newLocation.getTime() - lastLocation.getTime()));
				/**
				 * compute time related boolean flags
				 */
				if (newLocation.getTime() > lastLocation.getTime()) {
					// A fix newer by more than the window replaces the old one outright. A newer
					// fix inside the window is only more recent. An older fix sets a flag only if
					// it is at most the window older; otherwise no flag is set and it is rejected.
					if (newLocation.getTime() - lastLocation.getTime() > adjustedTimeThreshold) {
						newerFix = true;
						Log.d("GpsFiltering", "way newer fix (the old one is considered statle)");
					} else {
						moreRecent = true;
						Log.d("GpsFiltering", "more recent fix");
					}
				} else if (lastLocation.getTime() - newLocation.getTime() <= adjustedTimeThreshold) {
					withinTimeThreshold = true;
					Log.d("GpsFiltering", "fix within time threshold");
				}
				
				/**
				 * compute accuracy related boolean flags
				 */
				if (newLocation.getAccuracy() <= lastLocation.getAccuracy()) {
					// An equal or smaller accuracy radius counts as better. A radius that is
					// larger by less than 20 m still counts as within the threshold.
					Log.d("GpsFiltering", "better accuracy");
					betterAccuracy = true;
				} else if(Math.abs(newLocation.getAccuracy() - lastLocation.getAccuracy()) < 20.0f) {
					Log.d("GpsFiltering", "Accuracy within threshold");
					accuracyWithinThreshold = true;
				}	
				
				// Except for a stale old fix, a new fix at most 1 m from the last one is never
				// accepted.
				final float adjustedDistanceThreshold = 1.0f;
				Log.d("GpsFiltering", "AdjustedDistanceThreshold=" + adjustedDistanceThreshold);
				Log.d("GpsFiltering", "Distance between new and old location=" + lastLocation.distanceTo(newLocation));
				if(lastLocation.distanceTo(newLocation) > adjustedDistanceThreshold) {
					Log.d("GpsFiltering", "new distance > AdjustedDistanceThreshold");
					adjustedDistanceThresholdExceeded = true;
				}
				
				/**
				 * combine flags
				 */
				if (newerFix)
					useNewFix = true;
				else if (moreRecent)
					useNewFix = (betterAccuracy || accuracyWithinThreshold) && adjustedDistanceThresholdExceeded;
				else if (withinTimeThreshold)
					useNewFix = betterAccuracy && adjustedDistanceThresholdExceeded;	
			}
		}
		// For example: with a 10 m fix on record, a fix 30 s newer, with 25 m accuracy, 5 m away
		// and without speed, is more recent (window 120000 ms). It is within the accuracy
		// threshold (15 < 20) and farther than 1 m, so it is used.
		if (useNewFix) {
			Log.d("GpsFiltering", "using this new fix");
			// updateLocation ignores the fix while the map is not loaded, in which case
			// locationPoint keeps its previous value.
			updateLocation(newLocation);
			try {
				updateAccuracyCircle();
				if (locationGraphicId == -1)
					locationGraphicId = addGraphic(new Graphic(locationPoint, getActiveSymbol()));
				else
					moveGraphic(locationGraphicId, locationPoint);
			} catch (Exception e) {
				Log.e("LocationService", "Could not update the symbol", e);
			}
			// The map centers once on the first accepted fix after startTracking, and again
			// whenever the marker reaches the view edge.
			if (recenterPending) {
				if (autoCenter)
					mapView.centerAt(locationPoint, true);
				recenterPending = false;
			}
			if (autoCenter && isNearEdge())
				mapView.centerAt(locationPoint, true);
			if (listener != null)
				listener.onLocationChanged(lastLocation);
		}
		// Updates are requested whether or not the cached fix was used, but only for a provider
		// the device lists.
		if (locationManager.getAllProviders().contains(provider))
			locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
	}

	public final Location getLastLocation() {
		// Returns a copy, so callers cannot change the stored fix.
		if (lastLocation != null)
			return new Location(lastLocation);
		else
			return null;
	}

	public final Point getLocationPoint() {
		return locationPoint;
	}

	public final boolean isShowAccuracy() {
		return showAccuracy;
	}

	public final void setShowAccuracy(boolean showAccuracy) {
		this.showAccuracy = showAccuracy;
		// While waiting for the first fix, only the flag changes. The circle's visibility is then
		// set by updateAccuracyCircle on a later fix.
		if (!recenterPending)
			setAccuracyShown(showAccuracy);
	}

	/**
	 * Updates the location associated with this LocationLayer.
	 * 
	 * @param newLocation
	 *            the GPS location.
	 */
	final void updateLocation(Location newLocation) {
		if (mapView.isLoaded() && newLocation != null) {
			lastLocation = newLocation;
			Point xy = new Point(lastLocation.getLongitude(), lastLocation.getLatitude());
			// The fix's longitude and latitude are used as they are when the map has no spatial
			// reference or uses WKID 4326; otherwise they are projected into the map's reference.
			if (mapView.getSpatialReference() == null
					|| 4326 == mapView.getSpatialReference().getID())
				locationPoint = xy;
			else
				locationPoint = GeometryEngine.project(xy.getX(), xy.getY(),
						mapView.getSpatialReference());
		}
	}

	/**
	 * Gets the symbol that is used for location updates that are received from the GPS, or the
	 * inactive symbol while waiting for the first fix.
	 * 
	 * @return the symbol that is used for the location marker.
	 */
	public final Symbol getActiveSymbol() {
		// While waiting for the first fix, the grey symbol replaces the active one, and no bearing
		// is applied.
		if (recenterPending)
			return getInactiveSymbol();
		if (activeSymbol == null)
			activeSymbol = createGradientSymbol(new int[] { Color.rgb(255, 255, 255),
					Color.rgb(0, 0, 255), Color.rgb(0, 0, 205) });
		// The marker is drawn turned by the bearing.
		if (activeSymbol instanceof MarkerSymbol)
			((MarkerSymbol) activeSymbol).setAngle(bearing);
		return activeSymbol;
	}

	/** Gets the listener that gets forwarded the LocationListener events */
	public final LocationListener getListener() {
		return listener;
	}

	/** Sets the listener that gets forwarded the LocationListener events. */
	public final void setListener(LocationListener value) {
		listener = value;
	}

	/**
	 * Sets whether the map should automatically center at the location whenever the location
	 * changes.
	 */
	public final void setAutoCenter(boolean value) {
		// The map centers immediately only on a switch from off to on while tracking with a known
		// point.
		if (!autoCenter && value && tracking && locationPoint != null)
			mapView.centerAt(locationPoint, true);
		autoCenter = value;
	}

	/**
	 * Enables or disables the orientation sensors.
	 */
	public final void setSensorsEnabled(boolean value) {
		// Listeners change only on a real toggle. Enabling while not tracking just sets the flag,
		// and startTracking registers the sensors later.
		if (sensorsEnabled != value) {
			if (value) {
				if (sensorManager != null && tracking) {
					sensorManager.registerListener(this, accelerometer,
							SensorManager.SENSOR_DELAY_UI);
					sensorManager.registerListener(this, magnetometer,
							SensorManager.SENSOR_DELAY_UI);
				}
			} else if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
		}
		sensorsEnabled = value;
		// Disabling the sensors turns the marker back to north by resetting the bearing and
		// redrawing.
		if (!sensorsEnabled && bearing != 0) {
			bearing = 0;
			updateGraphic(locationGraphicId, getActiveSymbol());
		}
	}

	/**
	 * Sets the symbol that is used for location updates that are received from the GPS.
	 */
	public final void setActiveSymbol(Symbol value) {
		activeSymbol = value;
		// The symbol is always stored, but it is drawn now only when a point is known and the
		// layer is not waiting. Otherwise it appears with the next fix.
		if (!recenterPending && locationPoint != null) {
			Graphic symbolGraphic = new Graphic(locationPoint, getActiveSymbol());
			if (locationGraphicId == -1)
				locationGraphicId = addGraphic(symbolGraphic);
			else
				updateGraphic(locationGraphicId, symbolGraphic);
		}
	}

	/**
	 * Sets whether the network provider is used in addition to GPS.
	 */
	public final void setUseNetwork(boolean useNetwork) {
		this.useNetwork = useNetwork;
	}

	/**
	 * Determines whether the location marker touches or crosses the bounds of the MapView.
	 * 
	 * @return true if the location marker is at or beyond an edge of the MapView.
	 */
	final boolean isNearEdge() {
		// Returns false when the point has no screen position.
		Point screenPoint = mapView.toScreenPoint(locationPoint);
		if (screenPoint == null || screenPoint.isEmpty())
			return false;
		Symbol symbol;
		if (recenterPending)
			symbol = getInactiveSymbol();
		else
			symbol = getActiveSymbol();
		int width, height;
		// Any symbol that is not a marker is treated as a text symbol, whose width is estimated as
		// the character count times the size.
		if (symbol instanceof MarkerSymbol) {
			width = (int) ((MarkerSymbol) symbol).getWidth();
			height = (int) ((MarkerSymbol) symbol).getHeight();
		} else {
			TextSymbol textSymbol = (TextSymbol) symbol;
			width = (int) (textSymbol.getText().length() * textSymbol.getSize());
			height = (int) textSymbol.getSize();
		}
		// The marker's half-extent is checked against each view edge. For example, x = 5 with
		// width 20 gives 5 - 10 ≤ 0, which is near the edge.
		if (screenPoint.getX() - width / 2.0f <= 0 || screenPoint.getX() + width / 2.0f >= mapView.viewWidth
				|| screenPoint.getY() - height / 2.0f <= 0 || screenPoint.getY() + height / 2.0f >= mapView.viewHeight)
			return true;
		else
			return false;
	}

	/** Returns the maximum accuracy color threshold in meters. */
	public final int getAccuracyThreshold() {
		return accuracyThreshold;
	}

	/** Sets the maximum accuracy color threshold in meters. */
	public final void setAccuracyThreshold(int value) {
		accuracyThreshold = value;
	}

	/**
	 * Updates the accuracy circle based on the location's accuracy and the map's spatial reference.
	 */
	public final void updateAccuracyCircle() {
		// Nothing is drawn when the circle is switched off, there is no fix or no accuracy, or the
		// accuracy is below 1 m.
		if (!showAccuracy || lastLocation == null || !lastLocation.hasAccuracy())
			return;
		float acc = lastLocation.getAccuracy();
		if (acc < 1)
			return;
		// With a threshold of 50, an 80 m accuracy draws a 50 m circle with a red outline. A later
		// 30 m accuracy restores the default outline color.
		if (accuracyThreshold > 0 && acc > accuracyThreshold) {
			acc = accuracyThreshold;
			if (accuracyColor != Color.RED) {
				accuracyColor = Color.RED;
				if (accuracyGraphicId != -1) {
					SimpleFillSymbol sym = new SimpleFillSymbol(
							LocationService.ACCURACY_FILL_COLOR);
					sym.setOutline(new SimpleLineSymbol(accuracyColor, 1));
					updateGraphic(accuracyGraphicId, sym);
				}
			}
		} else if (accuracyColor != LocationService.ACCURACY_OUTLINE_COLOR) {
			accuracyColor = LocationService.ACCURACY_OUTLINE_COLOR;
			if (accuracyGraphicId != -1) {
				SimpleFillSymbol sym = new SimpleFillSymbol(
						LocationService.ACCURACY_FILL_COLOR);
				sym.setOutline(new SimpleLineSymbol(accuracyColor, 1));
				updateGraphic(accuracyGraphicId, sym);
			}
		}
		SpatialReference sr = mapView.getSpatialReference();
		Unit unit = sr.getUnit();
		double bufferSize = acc;
		// For angular map units, metres are divided by 111319.5 metres per degree, so 50 m becomes
		// about 0.000449 degrees. For other units, the buffer is taken in metres.
		if (unit.getUnitType() == Unit.UnitType.ANGULAR)
			bufferSize = bufferSize / 111319.5f;
		else
			unit = Unit.create(9001); // meter
		Polygon buffer = GeometryEngine.buffer(locationPoint, sr, bufferSize, unit);
		// The first circle is added as a new graphic. Later circles make it visible again and
		// replace only its geometry.
		if (accuracyGraphicId == -1) {
			SimpleFillSymbol sym = new SimpleFillSymbol(LocationService.ACCURACY_FILL_COLOR);
			sym.setOutline(new SimpleLineSymbol(accuracyColor, 1));
			accuracyGraphicId = addGraphic(new Graphic(buffer, sym));
		} else {
			setAccuracyShown(true);
			try {
				updateGraphic(accuracyGraphicId, buffer);
			} catch (Exception e) {
				Log.e("LocationService", "Could not update the accuracy circle symbol", e);
			}
		}
	}

	/**
	 * Adds the marker, or re-symbolizes it so that getActiveSymbol's current rotation is shown.
	 */
	private void refreshLocationGraphic() {
		if (locationGraphicId == -1)
			locationGraphicId = addGraphic(new Graphic(locationPoint, getActiveSymbol()));
		else
			updateGraphic(locationGraphicId, getActiveSymbol());
	}

	/** Sets the view where status information about the layer is posted. */
	public final void setInfoView(TextView infoView) {
		this.infoView = infoView;
	}

	/**
	 * Automatically stops tracking when GraphicsLayer.recycle is called.
	 */
	@Override
	public final void recycle() {
		// Listeners are removed before super.recycle. A failure while stopping is logged and
		// recycling still proceeds.
		if (tracking)
			try {
				stopTracking();
			} catch (Exception e) {
				Log.e("ArcGIS", "Can not shutdown GPS", e);
			}
		super.recycle();
	}


	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * This method is called automatically by the system whenever changes to the sensors occur
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Keeps the newest array of each sensor type, so each event pairs with the other sensor's
		// last reading.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			accelValues = event.values;
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			magnetValues = event.values;
		
		if(accelValues == null || magnetValues == null)
			return;
			
		float R[] = new float[9];
		float I[] = new float[9];
		// getRotationMatrix returns false when the readings give no usable rotation, and the event
		// is then ignored.
		boolean success = SensorManager.getRotationMatrix(R, I, accelValues, magnetValues);
		if(success) {
			float orientation[] = new float[3];
			SensorManager.getOrientation(R, orientation);
			azimuth = orientation[0]; 
		
			if (lastLocation != null) {
				Location location = lastLocation;
				headingDegrees = Math.toDegrees(azimuth);
				// toDegrees of an azimuth in [-π, π] lies in [-180, 180], and the wrap below
				// brings it into [0, 360].
				if (headingDegrees >= 360)
					headingDegrees -= 360;

				if (headingDegrees < 0)
					headingDegrees += 360;

				final boolean hasHeading = headingDegrees >= 0;
				final boolean hasBearing = location.getBearing() >= 0;
				final boolean moving = location.getSpeed() >= 11.184700000000001;
				boolean changed = false;

				// smooth the offset between the target bearing and the GPS bearing
				if (targetBearing >= 0 && hasBearing && moving) {
					double offset = targetBearing - location.getBearing();
					compassState.sinFilter.filter(Math.sin(Math.toRadians(offset)));
					compassState.cosFilter.filter(Math.cos(Math.toRadians(offset)));
					compassState.angle = Math.atan2(compassState.sinFilter.estimate,
							compassState.cosFilter.estimate);
					if (compassState.angle < 0)
						compassState.angle += 2 * Math.PI;
				}

				// compass heading corrected by the smoothed offset
				if (hasHeading) {
					// For example, a heading of 10° with a learned offset of 20° gives -10, which
					// wraps to 350.
					double corrected = headingDegrees - Math.toDegrees(compassState.angle);
					if (corrected >= 360)
						corrected -= 360;
					smoothedHeading = (float) (corrected < 0 ? corrected + 360 : corrected);
				}

				// handle movement
				if (hasHeading && hasBearing && moving) {
					// combine the movement vector with the compass heading
					double delta = location.getSpeed() * 0.44704 / 20.0;
					double deltaX = Math.cos(Math.toRadians(location.getBearing())) * delta;
					double deltaY = delta * Math.sin(Math.toRadians(location.getBearing()));
					double nb = Math.toDegrees(Math.atan2(deltaY + Math.sin(Math.toRadians(smoothedHeading)),
							deltaX + Math.cos(Math.toRadians(smoothedHeading))));
					if (nb < 0)
						nb += 360;
					bearing = (float) (nb >= 360 ? nb - 360 : nb);
					changed = true;
				} else if (hasBearing && moving) {
					bearing = location.getBearing();
					changed = true;
				} else if (hasHeading) {
					bearing = (float) smoothedHeading;
					changed = true;
				}

				if (changed)
					refreshLocationGraphic();
			} else if (locationPoint != null)
				refreshLocationGraphic();
		}
	}
}
