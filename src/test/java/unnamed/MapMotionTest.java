/*
 * Replays touch sequences and centring calls on a 480×800 map view under Robolectric, advancing
 * the main looper so the view's animations run. It then checks where map points land on screen and
 * how the drawing surface is scaled. touch builds multi-pointer MotionEvents with pointer ids
 * 0..n−1. assertCentre idles for 300 ms and expects the point at the view centre (240, 400), and
 * assertScale reads the surface's scale and pivot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Map motion: gestures and centring run the map view's animations. */
@RunWith(RobolectricTestRunner.class)
public class MapMotionTest {
    /** Sends one touch to the map at time t in ms, a finger at each (x, y). */
    static void touch(MapView map, int action, long t, float... xy) {
        // xy holds x,y pairs, so the pointer count is half its length, and a trailing odd value is
        // ignored.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time 0 and event time t; the pointer count comes from ids, precision is 1 in x and
        // y, and the meta, button, device, edge, source and flag fields are zero.
        map.dispatchTouchEvent(MotionEvent.obtain(0, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void assertCentre(MapView map, double x, double y) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Point screen = map.toScreenPoint(new Point(x, y));
        assertEquals(240, screen.getX(), 0.01);
        assertEquals(400, screen.getY(), 0.01);
    }

    /** The map's drawing is scaled by scale about (x, y). */
    static void assertScale(MapView map, double scale, float x, float y) {
        assertEquals(scale, map.surface.getScaleX(), 1e-3);
        assertEquals(x, map.surface.getPivotX(), 0);
        assertEquals(y, map.surface.getPivotY(), 0);
    }

    @Test
    public void gesturesAndCentringAnimateTheMap() {
        MapView map = new MapView(RuntimeEnvironment.getApplication());
        map.layout(0, 0, 480, 800);
        GraphicsLayer base = new GraphicsLayer(0);
        base.initLayer();
        map.addLayer(base);
        ShadowLooper.idleMainLooper(); // the map loads with its base layer
        map.showZoomControls = true;

        // A fling to the right carries the map on to the right; the ended fling shows the zoom controls again.
        touch(map, MotionEvent.ACTION_DOWN, 0, 100, 400);
        touch(map, MotionEvent.ACTION_MOVE, 10, 150, 400);
        touch(map, MotionEvent.ACTION_MOVE, 20, 200, 400);
        touch(map, MotionEvent.ACTION_UP, 30, 250, 400);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Point origin = map.toScreenPoint(new Point(0, 0));
        assertTrue(origin.getX() > 240 + 1000);
        assertEquals(400, origin.getY(), 0);
        assertTrue(map.zoomControls.isShowing());

        // A double tap zooms in about the tap; a two-finger tap zooms out about the fingers' middle, the zoom-out button about the centre.
        touch(map, MotionEvent.ACTION_DOWN, 1000, 100, 200);
        touch(map, MotionEvent.ACTION_UP, 1050, 100, 200);
        touch(map, MotionEvent.ACTION_DOWN, 1150, 100, 200);
        touch(map, MotionEvent.ACTION_UP, 1200, 100, 200);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertScale(map, 2, 100, 200);
        touch(map, MotionEvent.ACTION_DOWN, 2000, 100, 300);
        // The second finger's down and up carry pointer index 1 in the action's pointer-index
        // bits; its midpoint with the first finger is (200, 400).
        touch(map, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2010, 100, 300, 300, 500);
        touch(map, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2060, 100, 300, 300, 500);
        touch(map, MotionEvent.ACTION_UP, 2070, 100, 300);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertScale(map, 1, 200, 400);
        // zoom(false) zooms out, halving the scale from 1 to 0.5 about the view centre (240, 400).
        map.zoomControls.zoom(false);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertScale(map, 0.5, 240, 400);

        // An animated centring pans to the point; with a new angle it then turns the short way round (10 to 350 is -20, 350 to 10 is +20).
        map.centerAt(new Point(0, 0), false);
        map.centerAt(new Point(100, 50), true);
        assertCentre(map, 100, 50);
        map.setRotationAngle(10);
        map.centerAt(new Point(-20, 30), 350, true);
        assertCentre(map, -20, 30);
        // The turn from 10 to 350 takes the short way, −20, and ends at −10 rather than being
        // normalised to 350.
        assertEquals(-10, map.getRotationAngle(), 1e-9);
        map.setRotationAngle(350);
        map.centerAt(new Point(0, 0), 10, true);
        assertCentre(map, 0, 0);
        // The turn from 350 to 10 takes +20 and ends at 370.
        assertEquals(370, map.getRotationAngle(), 1e-9);
    }

    /** A single tap and a long press reach their listeners at the screen point; long presses only while a listener is set. */
    @Test
    public void tapsAndLongPressesReachTheirListeners() {
        MapView map = new MapView(RuntimeEnvironment.getApplication());
        map.layout(0, 0, 480, 800);
        List<String> heard = new ArrayList<>();
        map.setOnSingleTapListener((x, y) -> heard.add("tap " + x + " " + y));
        map.setOnLongPressListener((x, y) -> heard.add("long press " + x + " " + y));
        // A 50 ms press, then 400 ms of idling, so no second tap arrives within double-tap time
        // and the single tap is reported.
        touch(map, MotionEvent.ACTION_DOWN, 0, 100, 200);
        touch(map, MotionEvent.ACTION_UP, 50, 100, 200);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Holding the press for 1000 ms of looper time fires the long press before the release.
        touch(map, MotionEvent.ACTION_DOWN, 1000, 300, 500);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        touch(map, MotionEvent.ACTION_UP, 2000, 300, 500);
        // With the listener cleared, the same held press reports nothing, and its release is not
        // reported as a tap either.
        map.setOnLongPressListener(null);
        touch(map, MotionEvent.ACTION_DOWN, 3000, 50, 60);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        touch(map, MotionEvent.ACTION_UP, 4000, 50, 60);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("[tap 100.0 200.0, long press 300.0 500.0]", heard.toString());
    }
}
