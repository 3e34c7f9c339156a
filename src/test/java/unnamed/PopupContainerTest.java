package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.popup.ArcGISDescriptionAdapter;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;
import com.esri.android.map.popup.PopupEditable;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popup container's pager of popup pages, their scroll views, and the description loader. */
@RunWith(RobolectricTestRunner.class)
public class PopupContainerTest {

    /** A popup part that can be edited, as the library's attribute and attachment views are. */
    static class EditablePart extends View implements PopupEditable {
        boolean editMode;

        EditablePart(Activity activity) {
            super(activity);
        }

        @Override
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }
    }

    private static Popup popup(Activity activity, String place, String city, View attributes) throws Exception {
        Map<String, Object> attrs = new LinkedHashMap<String, Object>();
        attrs.put("PlaceName", place);
        attrs.put("City", city);
        PopupInfo info = PopupInfo.fromJson(new JsonFactory()
                .createJsonParser("{\"description\":\"<b>{PlaceName}</b> in {City}\"}"));
        ArcGISLayout layout = new ArcGISLayout(activity, new ArcGISPopupStyle(), null, attributes, null, null);
        return new Popup(layout, info, new Graphic(null, null, attrs, null), null);
    }

    @Test
    public void pagesPopupsInOrderAndLoadsTheirDescriptions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupContainer container = new PopupContainer(activity);
        PopupViewPager pager = container.b.a;
        PopupPagerAdapter adapter = (PopupPagerAdapter) pager.getAdapter();
        EditablePart attributes = new EditablePart(activity);
        Popup mint = popup(activity, "Perth Mint", "East Perth", attributes);
        adapter.addPopup(mint);
        adapter.addPopup(popup(activity, "Kings Park", "West Perth", null));
        adapter.notifyDataSetChanged();
        assertEquals(2, adapter.getCount());
        assertNull(adapter.getPopup(2));

        // A page is the popup's layout in a scroll view with the style's background.
        PopupLayoutScrollView page = (PopupLayoutScrollView) adapter.instantiateItem(pager, 0);
        assertSame(pager, page.getParent());
        assertSame(mint.getLayout(), page.getChildAt(0));
        assertEquals(Color.WHITE, ((ColorDrawable) page.getBackground()).getColor());
        page.setEditMode2(true);
        assertEquals(true, attributes.editMode);
        adapter.destroyItem(pager, 0, page);
        assertEquals(-1, pager.indexOfChild(page));
        assertNull(((View) mint.getLayout()).getParent());
        assertNull(adapter.instantiateItem(pager, 2));

        // Selecting a page records it on the container and reaches the caller's listener too.
        final int[] selected = {-1};
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        pager.setCurrentItem(1);
        assertEquals(1, container.a);
        assertEquals(1, selected[0]);
        pager.setPagingEnabled(false);
        long now = SystemClock.uptimeMillis();
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // The description gets the feature's values, in a new web view with the popup's background.
        ArcGISDescriptionAdapter description = new ArcGISDescriptionAdapter(activity, mint);
        new DescriptionLoader(description).run();
        assertEquals("<b>Perth Mint</b> in East Perth", description.b);
        assertEquals("<b>Perth Mint</b> in East Perth",
                shadowOf(description.a).getLastLoadDataWithBaseURL().data);
        assertEquals(Color.WHITE, shadowOf(description.a).getBackgroundColor());
    }
}
