package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapSurface;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Issue #7, map motion: the map view's animations. */
@RunWith(RobolectricTestRunner.class)
public class MapMotionTest {
    /** Plays an animation as the view's drawing does, one frame at each time in ms. */
    static void play(Animation animation, long... frames) {
        animation.initialize(480, 800, 480, 800);
        animation.setStartTime(0);
        for (long t : frames)
            animation.getTransformation(t, new Transformation());
    }

    static void assertCentre(MapView map, double x, double y) {
        Point screen = map.toScreenPoint(new Point(x, y));
        assertEquals(240, screen.getX(), 0.01);
        assertEquals(400, screen.getY(), 0.01);
    }

    @Test
    public void animationsPanZoomAndRotateTheMap() {
        Context app = RuntimeEnvironment.getApplication();
        MapView map = new MapView(app);
        map.layout(0, 0, 480, 800);
        GraphicsLayer base = new GraphicsLayer(0);
        base.initLayer();
        map.addLayer(base);
        ShadowLooper.idleMainLooper(); // the map loads with its base layer
        map.centerAt(new Point(0, 0), false);
        map.n = new MapView.ZoomControls();
        map.o = true;

        // Fling at (3000, -1000) px/s: steps capped to (1000, -333.3), decaying over the frames (1, 0.5, 0).
        play(new FlingAnimation(map, 3000, -1000), 0, 125, 250);
        assertCentre(map, -1500, -500);
        assertTrue("the ended fling shows the zoom controls again", map.n.isShowing());

        // Zoom by 2 about (100, 200): the surface gets the change since the last frame, 2 in all.
        final double[] zoom = { 1, 0, 0 };
        MapSurface surface = new MapSurface(app) {
            @Override
            public void a(double factor, float pivotX, float pivotY) {
                zoom[0] *= factor;
                zoom[1] = pivotX;
                zoom[2] = pivotY;
            }
        };
        play(new ZoomAnimation(surface, 2f, 100, 200, null), 0, 150, 300);
        assertEquals(2, zoom[0], 1e-6);
        assertEquals(100, zoom[1], 0);
        assertEquals(200, zoom[2], 0);

        // Centre from (0, 0) to (100, 50): half way at half time, then at the end point.
        CenterAnimation centre = new CenterAnimation(map, new Point(0, 0), new Point(100, 50), new MapViewAnimationListener(map));
        play(centre, 0, 125);
        assertCentre(map, 50, 25);
        play(centre, 250);
        assertCentre(map, 100, 50);

        // Pan in the first half, then turn from 10 to 350 degrees the short way round (-20).
        play(new RotateCenterAnimation(map, new Point(100, 50), new Point(-20, 30), 10, 350, null), 0, 125, 250);
        assertCentre(map, -20, 30);
        assertEquals(-10, map.getRotationAngle(), 1e-9);
    }
}
