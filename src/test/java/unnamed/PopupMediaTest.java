/*
 * Builds a popup over a feature whose attributes hold numbers, text and the path of a small PNG
 * written in setUp. It has eight media entries: three charts of two numeric fields, two images and
 * three charts of a text field. The media adapter loads each entry off the main thread; loaded()
 * starts one and polls until it reports LOADED, after which the tests read its chart, bitmap or
 * error message. The second test opens entries from the media grid in a full-screen dialog and
 * taps the chart or image shown there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISMediaAdapter;
import com.esri.android.map.popup.ArcGISMediaView;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.Popup;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.achartengine.internal.GraphicalView;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;
import org.codehaus.jackson.JsonFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PopupMediaTest {
    private Activity context;
    /**
     * The adapter over the eight media entries, at positions 0 to 7 in the JSON's order.
     */
    private ArcGISMediaAdapter media;

    /**
     * Runs before each test, so each test gets its own activity, temp photo and adapter.
     */
    @Before
    public void setUp() throws Exception {
        context = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = File.createTempFile("place", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 6 px PNG, so the loaded image's width is known to be 8.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Single quotes keep the JSON readable and are swapped for double quotes before parsing,
        // so no value may contain a quote of its own.
        String json = "{'fieldInfos':[{'fieldName':'visitors','label':'Visitors'}],'mediaInfos':["
            + "{'type':'columnchart','title':'{name}','caption':'Per year','value':{'fields':['visitors','rating']}},"
            + "{'type':'linechart','title':'Trend','value':{'fields':['visitors','rating']}},"
            + "{'type':'piechart','title':'Share','value':{'fields':['visitors','rating']}},"
            + "{'type':'image','title':'Photo','value':{'sourceURL':'file://{photo}','linkURL':'https://example.org/{name}'}},"
            + "{'type':'image','title':'None','value':{'sourceURL':'{missing}'}},"
            + "{'type':'piechart','title':'Names','value':{'fields':['name']}},"
            + "{'type':'barchart','title':'Names','value':{'fields':['name']}},"
            + "{'type':'linechart','title':'Names','value':{'fields':['name']}}]}";
        PopupInfo info = PopupInfo.fromJson(new JsonFactory().createJsonParser(json.replace('\'', '"')));
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("name", "Zoo");
        // 2.45 rounds to 2.5, the column chart's y maximum; rating -1 gives its minimum.
        attributes.put("visitors", 2.45);
        attributes.put("rating", -1);
        attributes.put("photo", photo.getPath());
        ArcGISLayout layout = new ArcGISLayout(context, new ArcGISPopupStyle(), null, null, null, null);
        Popup popup = new Popup(layout, info, new Graphic(null, null, attributes, null), null);
        media = new ArcGISMediaAdapter(context, popup, info.getMediaInfos());
    }

    private ArcGISMediaAdapter.MediaView loaded(int position) throws InterruptedException {
        // Getting a view starts its load; no parent is needed here.
        ArcGISMediaAdapter.MediaView view = (ArcGISMediaAdapter.MediaView) media.getView(position, null, null);
        // Up to 100 rounds of 10 ms, running the main looper each time so results posted back are
        // applied; after about one second the assertion fails.
        for (int i = 0; i < 100 && view.status != ArcGISMediaAdapter.MediaView.STATUS.LOADED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ArcGISMediaAdapter.MediaView.STATUS.LOADED, view.status);
        return view;
    }

    private static Object renderer(ArcGISMediaAdapter.MediaView view, String field) {
        // The chart is assumed to be an XY chart. Its renderer's private fields are read by
        // reflection, so the field names must match the library's.
        XYMultipleSeriesRenderer renderer = ((org.achartengine.internal.chart.XYChart) view.chart).getRenderer();
        return ReflectionHelpers.getField(renderer, field);
    }

    /** Charts take the popup's field values (rounded to one decimal) and labels; images come from the address the fields fill in; failures show their message. */
    @Test
    public void mediaLoaderBuildsChartsAndImagesFromThePopupsFields() throws Exception {
        ArcGISMediaAdapter.MediaView column = loaded(0);
        // A column chart is built as a MediaBarChart and also drawn to a bitmap.
        assertTrue(column.chart instanceof MediaBarChart);
        assertNotNull(column.bitmap);
        assertEquals(-1.0, (double) renderer(column, "yMin"), 0);
        assertEquals(2.5, (double) renderer(column, "yMax"), 0);
        // In the x labels, visitors takes its fieldInfo label, while rating has no fieldInfo and
        // keeps its field name.
        assertEquals(Map.of(1.0, "Visitors", 2.0, "rating"), renderer(column, "xTextLabels"));
        assertEquals(XYMultipleSeriesRenderer.Orientation.HORIZONTAL, renderer(column, "orientation"));

        ArcGISMediaAdapter.MediaView line = loaded(1);
        assertTrue(line.chart instanceof MediaLineChart);
        assertEquals(3.5, (double) renderer(line, "yMax"), 0);

        ArcGISMediaAdapter.MediaView pie = loaded(2);
        // The pie chart of the same two fields fails, leaving no bitmap, an error message and a
        // hidden image view.
        assertNull(pie.bitmap);
        assertEquals("Invalid chart", pie.errorMessage);
        assertEquals(View.GONE, pie.imageView.getVisibility());

        ArcGISMediaAdapter.MediaView photo = loaded(3);
        // The image is decoded from the temp PNG through the filled-in file URL.
        assertEquals(8, photo.bitmap.getWidth());
        assertNotNull(photo.imageView.getDrawable());

        // The second image's source is only the {missing} placeholder, which no attribute fills,
        // and it loads as "No URL provided".
        assertEquals("No URL provided", loaded(4).errorMessage);
        // A chart of a field holding text fails, too.
        assertEquals("Invalid chart", loaded(5).errorMessage);
        assertEquals("Invalid chart", loaded(6).errorMessage);
        assertEquals("Invalid chart", loaded(7).errorMessage);
    }
    /** A tap on a grid item opens its full-screen page; a chart still loading is swapped in when done; a chart tap restores the caption; an image tap opens its link. */
    @Test
    public void fullScreenPageShowsTheLoadedChartAndAnswersTaps() throws Exception {
        ArcGISMediaView grid = new ArcGISMediaView(context, media);
        // Starts loading the column chart before the tap, so the page opens while the chart is
        // still loading.
        media.getView(0, null, null);
        grid.mGrid.performItemClick(null, 0, 0);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The full-screen page is the first child of the dialog content's first child.
        FullScreenPageView page = (FullScreenPageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // There is no view with id 4 yet, because the chart is added only once it has loaded.
        assertNull(page.findViewById(4));
        assertEquals("Zoo", page.titleView.getText().toString());
        assertEquals("Per year", page.captionView.getText().toString());
        // When loading finishes, the chart goes into the open page under id 4, next to the title
        // and caption, making three children.
        loaded(0);
        View chart = page.findViewById(4);
        assertTrue(chart instanceof GraphicalView);
        assertEquals(3, page.getChildCount());

        // The caption is changed by hand, and a tap on the chart sets it back to the entry's
        // caption.
        page.captionView.setText("Visitors 2.5");
        tap(chart);
        assertEquals("Per year", page.captionView.getText().toString());

        // The image is loaded before its page opens, so the page already holds it under id 4.
        loaded(3);
        grid.mGrid.performItemClick(null, 3, 3);
        View image = ShadowDialog.getLatestDialog().findViewById(4);
        assertTrue(image instanceof MediaImageView);
        tap(image);
        // The link opens through the application, with {name} filled in as Zoo.
        Intent opened = shadowOf(context.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/Zoo", opened.getDataString());
    }

    /**
     * Sends a down and an up 50 ms apart at (5, 5). The main looper then moves past the double-tap
     * timeout, so a tap that waits to rule out a second tap is delivered.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }
}
