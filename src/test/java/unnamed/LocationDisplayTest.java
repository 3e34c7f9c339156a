/*
 * Grants location permissions, registers fake accelerometer and magnetometer sensors, and starts
 * the map's location service over a loaded graphics layer. It then feeds in fixes and sensor
 * events and reads the LocationLayer's state. fix simulates a GPS location and idles the main
 * looper, so the layer has handled the fix before anything is asserted. The steps build on one
 * another: marker and circle after each fix, compass heading when standing still, smoothed heading
 * when moving, stale cached fixes refused, and sensor listeners removed when stopped or disabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Location display started by the map's location service: tracking fixes, the accuracy circle, the marker and its bearing. */
@RunWith(RobolectricTestRunner.class)
public class LocationDisplayTest {
    static final SpatialReference MERCATOR = SpatialReference.create(102100);

    /**
     * Builds a GPS fix at latitude −31.95; bearing and speed are set only when speed is positive,
     * so a zero speed gives a fix with no bearing. Idling the looper for 300 ms delivers the fix.
     */
    static Location fix(double lon, float accuracy, float bearing, float speed, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-31.95);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(time);
        if (speed > 0) {
            l.setBearing(bearing);
            l.setSpeed(speed);
        }
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE))
                .simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return l;
    }

    @Test
    public void fixesMoveMarkerAndCircleAndCompassTurnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accel);
        shadowOf(sensors).addSensor(magnet);
        MapView map = new MapView(app);
        map.layout(0, 0, 480, 800);
        GraphicsLayer base = new GraphicsLayer(0);
        base.setDefaultSpatialReference(MERCATOR);
        base.initLayer(); // the map loads with it at the first fix's turn of the main looper
        map.addLayer(base);
        map.getLocationService().start();
        // Starting the location service adds the LocationLayer at index 1, above the base layer.
        LocationLayer layer = (LocationLayer) map.getLayer(1);

        // First fix, 80 m accurate: active marker at the projected point, map centred on it, circle capped at 50 m.
        fix(115.86, 80, 0, 0, 1000);
        Point p = GeometryEngine.project(115.86, -31.95, MERCATOR);
        assertEquals(p, layer.getLocationPoint());
        // The map is centred on the fix: the point sits at the middle of the 480×800 view.
        assertEquals(new Point(240, 400), map.toScreenPoint(p));
        assertEquals(GeometryEngine.buffer(p, MERCATOR, 50, Unit.create(9001)), layer.getGraphic(0).getGeometry());
        // locationGraphicId identifies the marker graphic, while graphic 0 is the accuracy circle.
        PictureMarkerSymbol marker = (PictureMarkerSymbol) layer.getGraphic(layer.locationGraphicId).getSymbol();
        assertSame("a fix ends the wait: the marker is drawn active", layer.getActiveSymbol(), marker);
        assertEquals(20f, marker.getWidth(), 0);
        assertEquals(22f, marker.getHeight(), 0);

        // Second fix 0.001 degrees east, 10 m accurate: marker moves, circle shrinks, bearing from the last fix.
        fix(115.861, 10, 0, 0, 2000);
        Point q = GeometryEngine.project(115.861, -31.95, MERCATOR);
        assertEquals(q, layer.getGraphic(layer.locationGraphicId).getGeometry());
        assertEquals(GeometryEngine.buffer(q, MERCATOR, 10, Unit.create(9001)), layer.getGraphic(0).getGeometry());
        // With no GPS bearing, the bearing is taken from the previous fix to this one, which is
        // due east, 90 degrees.
        assertEquals(90, layer.bearing, 0.01);
        assertEquals(90, ((MarkerSymbol) layer.getGraphic(layer.locationGraphicId).getSymbol()).getAngle(), 0.01);

        // Standing still with the device's top to the south: the marker takes the compass heading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { 0, 0, 9.81f }).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[] { 0, -30, -40 }).build());
        assertEquals(180, layer.bearing, 0.01);
        assertEquals(180, ((MarkerSymbol) layer.getGraphic(layer.locationGraphicId).getSymbol()).getAngle(), 0.01);

        // Moving at 20 with the target 100 degrees: the offsets to the GPS bearing (10, then 40 degrees) are
        // Kalman-smoothed (gain 0.0968 on the second) to 12.81 degrees; the movement vector is added to the heading.
        layer.targetBearing = 100;
        for (float gpsBearing : new float[] { 90, 60 }) {
            fix(115.862, 10, gpsBearing, 20, 3000);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[] { 0, -30, -40 }).build());
        }
        // compassState keeps its angle in radians, so it is converted before being compared with
        // the 12.806-degree smoothed offset.
        assertEquals(12.806, Math.toDegrees(layer.compassState.angle), 0.001);
        assertEquals(140.99, layer.bearing, 0.01);

        // Three hours on, a pause and resume: the network's cached fix from before, though more accurate and 750 m off, is not taken.
        fix(115.862, 10, 60, 20, 3 * 3600 * 1000 + 3000);
        Location stale = new Location(LocationManager.NETWORK_PROVIDER);
        stale.setLatitude(-31.95);
        stale.setLongitude(115.87);
        stale.setAccuracy(5);
        stale.setTime(3000);
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, stale);
        List<Location> taken = new ArrayList<>();
        layer.setListener(taken::add);
        layer.pauseTracking();
        layer.resumeTracking();
        // No fix reached the listener, because the cached one was refused on resume.
        assertEquals(List.of(), taken);
        map.getLocationService().stop();
        // Stopping the service unregisters the layer from the sensor manager.
        assertEquals(false, shadowOf(sensors).hasListener(layer));

        // With the sensors turned off, neither a start nor a resume turns them on; a recycled layer lets its graphics go.
        layer.setSensorsEnabled(false);
        map.getLocationService().start();
        assertEquals(false, shadowOf(sensors).hasListener(layer));
        layer.pauseTracking();
        layer.resumeTracking();
        assertEquals(false, shadowOf(sensors).hasListener(layer));
        layer.recycle();
        // recycle removes the marker graphic from the layer.
        assertNull(layer.getGraphic(layer.locationGraphicId));
    }
}
