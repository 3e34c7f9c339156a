/*
 * Robolectric cases for map widgets: the Callout showing and hiding content, InfiniteGallery
 * following a drag, flinging and recycling its children, ViewGallery swiping and tapping, and the
 * Bing logo a BingMapsLayer adds. Each case gets a fresh Activity from setUp. touch turns rows of
 * numbers into MotionEvents. The main looper and the clock are stepped by hand, so posted work
 * runs only when a case lets it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.android.map.MapView;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.core.internal.widget.InfiniteGallery;
import com.esri.core.internal.widget.ViewGallery;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * A fresh activity for each case, made by setUp.
     */
    private Activity context;

    @Before
    public void setUp() {
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sends touches to a view: each row is action, time in ms and x. */
    static void touch(View view, int[]... events) {
        // Down time and event time are both the row's time, y is fixed at 10 and meta state is 0.
        for (int[] m : events)
            view.dispatchTouchEvent(MotionEvent.obtain(m[1], m[1], m[0], m[2], 10, 0));
    }

    /** The map's callout shows content in its holder on the main thread, and hides it. */
    @Test
    public void calloutShowsAndHidesItsContent() {
        Callout callout = new MapView(context).getCallout();
        TextView text = new TextView(context);
        callout.show(text);
        shadowOf(Looper.getMainLooper()).idle();
        // The content ends up three levels below the callout itself.
        assertSame(callout, text.getParent().getParent().getParent());
        assertEquals(View.VISIBLE, callout.getVisibility());
        callout.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text.getParent());
        assertEquals(View.GONE, callout.getVisibility());
    }

    /** A drag moves the gallery's children with the finger; a fling to the left moves them on, frame by frame, until the fling ends. */
    @Test
    public void flingScrollsTheGalleryUntilItEnds() {
        InfiniteGallery gallery = new InfiniteGallery(context);
        for (int i = 0; i < 3; i++) {
            View child = new View(context);
            // Each child is measured to exactly 100 by 50 before it is added.
            child.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
            gallery.addView(child);
        }
        context.setContentView(gallery, new ViewGroup.LayoutParams(300, 50));
        shadowOf(Looper.getMainLooper()).idle();
        // The middle child's position after the first layout is the baseline.
        int left = gallery.getChildAt(1).getLeft();

        // A drag from x 250 to x 150 must move the children by exactly those 100 px.
        touch(gallery, new int[] { MotionEvent.ACTION_DOWN, 0, 250 }, new int[] { MotionEvent.ACTION_MOVE, 10, 200 },
                new int[] { MotionEvent.ACTION_MOVE, 20, 150 });
        assertEquals(left - 100, gallery.getChildAt(1).getLeft());
        // Lifting the finger after moving left 50 px every 10 ms starts a fling. Each step runs
        // one queued task and then advances the clock 16 ms, for at most 500 steps. The child must
        // end more than 200 px beyond where the drag left it.
        touch(gallery, new int[] { MotionEvent.ACTION_UP, 30, 100 });
        for (int i = 0; i < 500 && !gallery.flingStopped; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        assertTrue(gallery.flingStopped);
        assertTrue(gallery.getChildAt(1).getLeft() < left - 300);
    }

    /** When the data changes the children go through the recycle bin; the layout that follows waits for a running one. */
    @Test
    public void recycledChildrenAreRemovedAndTheGalleryLaidOutAgain() {
        InfiniteGallery gallery = new InfiniteGallery(context);
        List<View> removed = new ArrayList<>();
        gallery.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { }
            public void onChildViewRemoved(View parent, View child) { removed.add(child); }
        });
        View first = new View(context);
        View second = new View(context);
        gallery.addView(first);
        gallery.addView(second);
        context.setContentView(gallery);
        shadowOf(Looper.getMainLooper()).idle();

        // With inLayout set, recycleAll removes both children in order, and five queued tasks
        // still leave no layout requested. Once the flag is cleared, one task is enough to request
        // it.
        gallery.inLayout = true;
        gallery.recycleAll();
        assertEquals(List.of(first, second), removed);
        assertEquals(0, gallery.getChildCount());
        for (int i = 0; i < 5; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(gallery.isLayoutRequested());
        gallery.inLayout = false;
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(gallery.isLayoutRequested());
    }

    /** A swipe to the left slides in the next view; a tap goes to the gallery's tap action. */
    @Test
    public void swipeSlidesTheViewGalleryAndTapsGoToItsAction() {
        ViewGallery gallery = new ViewGallery(context);
        for (int i = 0; i < 3; i++)
            gallery.addView(new TextView(context));
        context.setContentView(gallery);
        shadowOf(Looper.getMainLooper()).idle();
        MotionEvent[] tapped = new MotionEvent[1];
        // The action records the event, and the assignment's non-null value makes it return true.
        gallery.singleTapAction = e -> (tapped[0] = e) != null;

        // The first gesture swipes 200 px left within 60 ms. A separate 10 ms tap at x 50 follows
        // 940 ms later, and idling one second lets the slide finish.
        touch(gallery, new int[] { MotionEvent.ACTION_DOWN, 0, 300 }, new int[] { MotionEvent.ACTION_MOVE, 50, 100 },
                new int[] { MotionEvent.ACTION_UP, 60, 100 }, new int[] { MotionEvent.ACTION_DOWN, 1000, 50 }, new int[] { MotionEvent.ACTION_UP, 1010, 50 });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, gallery.getDisplayedChild());
        assertEquals(50, tapped[0].getX(), 0);
    }

    /** A Bing layer added to the map brings its logo, sized from the map's shorter side and screen density. */
    @Test
    @Config(qualifiers = "hdpi")
    public void aBingLayerAddsItsLogoSizedToTheMap() {
        MapView map = new MapView(context);
        context.setContentView(map, new ViewGroup.LayoutParams(480, 720));
        shadowOf(Looper.getMainLooper()).idle();
        int[] asked = new int[2];
        // The override records the width and height asked for and returns a blank bitmap of that
        // size.
        map.addLayer(new BingMapsLayer("id", BingMapsLayer.MapStyle.ROAD, false) {
            public Bitmap getBingLogo(int width, int height) {
                asked[0] = width;
                asked[1] = height;
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // At hdpi, a 480 by 720 map asks for a 112 by 40 logo.
        assertEquals(112, asked[0]);
        assertEquals(40, asked[1]);
        // The logo is the only view in logoLayout.
        assertEquals(1, map.logoLayout.getChildCount());
    }
}
