/*
 * Builds popups in a Robolectric activity and checks three parts of the popup UI: the container's
 * pager, the description list and identify results. A shared helper makes a popup whose
 * description template is filled from a graphic's PlaceName and City values, with an optional view
 * as its attribute part. EditablePart records the edit mode a popup passes on, so a test can see
 * whether edit mode reached it. The main looper is run wherever the library posts work before its
 * views appear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.esri.android.action.IdentifyResultSpinner;
import com.esri.android.action.IdentifyResultSpinnerAdapter;
import com.esri.android.action.IdentifyResultView;
import com.esri.android.map.popup.ArcGISAttributeView;
import com.esri.android.map.popup.ArcGISDescriptionAdapter;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;
import com.esri.android.map.popup.PopupEditable;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.tasks.ags.identify.IdentifyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The popup container's pages and edit lock, a popup's description, and an identify result's details. */
@RunWith(RobolectricTestRunner.class)
public class PopupContainerTest {
    /**
     * One activity per test, since JUnit makes a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A popup part that can be edited, as the library's attribute and attachment views are. */
    static class EditablePart extends View implements PopupEditable {
        /**
         * The last value the popup passed through setEditMode; false until then.
         */
        boolean editMode;

        EditablePart(Activity activity) {
            super(activity);
        }

        @Override
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }
    }

    /**
     * The template wraps the place name in bold and is filled from this graphic's PlaceName and
     * City, where City is always Perth. The attributes view may be null for a popup with no
     * attribute part.
     */
    private Popup popup(String place, View attributes) throws Exception {
        PopupInfo info = PopupInfo.fromJson(new JsonFactory().createJsonParser("{\"description\":\"<b>{PlaceName}</b> in {City}\"}"));
        ArcGISLayout layout = new ArcGISLayout(activity, new ArcGISPopupStyle(), null, attributes, null, null);
        // Map.of rejects null values, so place must not be null.
        return new Popup(layout, info, new Graphic(null, null, Map.of("PlaceName", place, "City", "Perth"), null), null);
    }

    /**
     * Sends only a down event at (10, 10), the start of a swipe; the result tells whether the
     * pager took the touch.
     */
    private boolean swipes(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        return pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** Popups are pages in the order added; the page shown is recorded; while one is edited the pager keeps still. */
    @Test
    public void pagesPopupsAndHoldsStillWhileOneIsEdited() throws Exception {
        PopupContainer container = new PopupContainer(activity);
        EditablePart attributes = new EditablePart(activity);
        Popup mint = popup("Perth Mint", attributes);
        container.addPopup(mint);
        container.addPopup(popup("Kings Park", null));
        ViewPager pager = container.containerView.pager;
        activity.setContentView(container.containerView);
        // Pages are built by posted work, so the main looper runs before the page's parent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each popup's page sits in the pager and holds the popup's layout as its first child.
        assertSame(pager, mint.getPage().getParent());
        assertSame(mint.getLayout(), mint.getPage().getChildAt(0));

        // Selecting a page updates the container's currentPage without a swipe.
        pager.setCurrentItem(1);
        assertEquals(1, container.currentPage);

        // Edit mode on the popup reaches its editable attribute part. While it is on, the pager
        // refuses the down event, so a swipe cannot leave the popup being edited.
        mint.setEditMode(true);
        assertTrue(attributes.editMode);
        assertFalse(swipes(pager));
        // Turning edit mode off restores both the part's flag and swiping.
        mint.setEditMode(false);
        assertFalse(attributes.editMode);
        assertTrue(swipes(pager));
    }

    /** The description loads on the main thread into a web view with the feature's values; the list holding it shares its touches. */
    @Test
    public void attributeViewShowsTheDescriptionOnceLoaded() throws Exception {
        // A one-element array lets the anonymous subclass count the touches it receives.
        final int[] shared = {0};
        ArcGISAttributeView list = new ArcGISAttributeView(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Always returns true after counting, so the list claims every touch it gets.
                return ++shared[0] > 0;
            }
        };
        list.setAdapter(new ArcGISDescriptionAdapter(activity, popup("Perth Mint", list)));
        // The adapter loads the description through the main looper, so no row exists yet.
        assertEquals(0, list.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) list.getChildAt(0);
        // {PlaceName} and {City} are replaced with the graphic's values, and the bold markup is
        // kept.
        assertEquals("<b>Perth Mint</b> in Perth", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(Color.WHITE, shadowOf(web).getBackgroundColor());
        long now = SystemClock.uptimeMillis();
        // A down event on the web view is also handed to the list holding it, whose counter goes
        // from 0 to 1.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, shared[0]);
    }

    /** Choosing an identify result shows a loading note, then a dialog of that result's layer, value and attributes; a row shows its layer and value. */
    @Test
    public void choosingAnIdentifyResultOpensItsDetails() throws Exception {
        List<IdentifyResult> results = new ArrayList<IdentifyResult>();
        // The two results share a layer and differ only in value and PlaceName; position 1 is
        // Kings Park.
        for (String place : new String[] {"Perth Mint", "Kings Park"})
            results.add(new IdentifyResult().readJson(new JsonFactory().createJsonParser(
                    "{\"layerId\":0,\"layerName\":\"Places\",\"value\":\"" + place + "\",\"attributes\":{\"PlaceName\":\"" + place + "\",\"City\":\"Perth\"}}")));
        IdentifyResultSpinner spinner = new IdentifyResultSpinner(activity);
        spinner.setAdapter(new IdentifyResultSpinnerAdapter(results));
        activity.setContentView(spinner);
        // Selecting a result first shows a loading dialog.
        spinner.setSelection(1);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        // The details open in a new dialog once they are ready, and by then the loading dialog is
        // closed.
        LayersTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != loading);
        assertFalse(loading.isShowing());
        ViewGroup details = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The result view is the first child of the dialog view's first child.
        IdentifyResultView shown = (IdentifyResultView) ((ViewGroup) details.getChildAt(0)).getChildAt(0);
        // The details give the layer name and value, then each attribute as name: value, one per
        // line in the result's order.
        assertEquals("Places: Kings Park\nPlaceName: Kings Park\nCity: Perth", shown.getText().toString());
        // A spinner row shows only the layer name and value.
        assertEquals("Places: Kings Park", ((TextView) spinner.getAdapter().getView(1, null, spinner)).getText().toString());
    }
}
