package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.android.map.Callout$CalloutInner;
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
    private Activity context;

    @Before
    public void setUp() {
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The callout's handlers show and dismiss content; its holder lays content inside its padding; its shape is outlined in the stroke colour. */
    @Test
    public void calloutShowsLaysOutAndOutlinesItsContent() {
        View[] shown = new View[1];
        Callout$CalloutInner inner = new Callout$CalloutInner() {
            public void a(View content) { shown[0] = content; }
            public void b() { shown[0] = null; }
        };
        TextView text = new TextView(context);
        new CalloutMessageHandler(inner).obtainMessage(0, text).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(text, shown[0]);
        new Handler(Looper.getMainLooper(), new CalloutDismissCallback(inner)).sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown[0]);

        CalloutContentHolder holder = new CalloutContentHolder(inner, context);
        holder.paddingRight = 12;
        holder.paddingBottom = 20;
        holder.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        holder.layout(0, 0, 200, 100);
        assertEquals(188, holder.contentLayout.getWidth());
        assertEquals(80, holder.contentLayout.getHeight());

        List<String> strokes = new ArrayList<>();
        RectShape shape = new RectShape() {
            public void draw(Canvas canvas, Paint paint) { strokes.add(paint.getStyle() + " " + Integer.toHexString(paint.getColor())); }
        };
        CalloutShapeDrawable bubble = new CalloutShapeDrawable(inner, shape);
        bubble.getPaint().setColor(Color.WHITE);
        bubble.getPaint().setAlpha(255);
        bubble.setBounds(0, 0, 50, 30);
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888));
        bubble.draw(canvas);
        bubble.setStrokeColor(Color.RED);
        bubble.draw(canvas);
        assertEquals(List.of("FILL ffffffff", "STROKE ffffffff", "FILL ffffffff", "STROKE ffff0000"), strokes);
        assertEquals(Color.WHITE, bubble.getPaint().getColor());
    }

    /** A smooth scroll moves the gallery's children by its distance, frame by frame, then snaps into a slot; a layout waits while one runs. */
    @Test
    public void flingerScrollsTheGalleryAndLayoutWaitsForTheRunningOne() {
        InfiniteGallery gallery = new InfiniteGallery(context);
        for (int i = 0; i < 3; i++) {
            View child = new View(context);
            child.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
            gallery.addView(child);
        }
        context.setContentView(gallery, new ViewGroup.LayoutParams(300, 50));
        shadowOf(Looper.getMainLooper()).idle();
        int left = gallery.getChildAt(1).getLeft();

        GalleryFlinger flinger = new GalleryFlinger(gallery);
        flinger.smoothScrollBy(120);
        for (int i = 0; i < 100 && !gallery.b; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        assertTrue(gallery.b);
        assertEquals(left + 120, gallery.getChildAt(1).getLeft());

        GalleryLayoutHandler layout = new GalleryLayoutHandler(gallery);
        gallery.h = true;
        layout.post(layout);
        for (int i = 0; i < 5; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(gallery.isLayoutRequested());
        gallery.h = false;
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(gallery.isLayoutRequested());
    }

    /** Scrap views are removed from the gallery when the bin is cleared. */
    @Test
    public void recycleBinRemovesItsScrapViews() {
        InfiniteGallery gallery = new InfiniteGallery(context);
        List<View> removed = new ArrayList<>();
        gallery.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { }
            public void onChildViewRemoved(View parent, View child) { removed.add(child); }
        });
        RecycleBin bin = new RecycleBin(gallery);
        View first = new View(context);
        View third = new View(context);
        bin.addScrapView(0, first);
        bin.addScrapView(2, third);
        bin.clearScrapViews();
        assertEquals(List.of(first, third), removed);
        assertEquals(0, bin.scrapViews.size());
    }

    /** A swipe to the right shows the previous view; small moves and moves during a slide do not slide; taps go to the gallery's actions. */
    @Test
    public void gestureListenerSlidesTheGalleryAndForwardsTaps() {
        ViewGallery gallery = new ViewGallery(context);
        for (int i = 0; i < 3; i++)
            gallery.addView(new TextView(context));
        context.setContentView(gallery);
        shadowOf(Looper.getMainLooper()).idle();
        GalleryGestureListener gestures = new GalleryGestureListener(gallery);
        MotionEvent at300 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0);
        MotionEvent at100 = MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 10, 0);

        assertTrue(gestures.onScroll(at100, at300, 5, 0));
        assertEquals(0, gallery.getDisplayedChild());
        assertTrue(gestures.onFling(at300, at100, 2000, 0));
        assertEquals(2, gallery.getDisplayedChild());
        assertTrue(gestures.onScroll(at100, at300, 40, 0));
        assertEquals(2, gallery.getDisplayedChild());

        assertFalse(gestures.onSingleTapConfirmed(at300));
        gallery.d = e -> e.getX() == 300;
        assertTrue(gestures.onSingleTapConfirmed(at300));
    }

    /** The Bing logo is sized from the map's shorter side and screen density, added once and removed when hidden. */
    @Test
    @Config(qualifiers = "hdpi")
    public void attributionStripAddsTheBingLogoSizedToTheMap() {
        MapView map = new MapView(context);
        map.layout(0, 0, 480, 720);
        int[] asked = new int[2];
        BingMapsLayer bing = new BingMapsLayer("id", BingMapsLayer.MapStyle.ROAD, false) {
            public Bitmap getBingLogo(int width, int height) {
                asked[0] = width;
                asked[1] = height;
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        };
        AttributionLogoLayout logos = map.q;
        logos.updateBingLogo(true, bing);
        logos.updateBingLogo(true, bing);
        assertEquals(112, asked[0]);
        assertEquals(40, asked[1]);
        assertEquals(1, logos.getChildCount());
        logos.updateBingLogo(false, null);
        assertEquals(0, logos.getChildCount());
    }
}
