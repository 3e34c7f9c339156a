/*
 * Exercises the places features on the home screen: choosing a category in the drawer, the list of
 * places, the detail banner, a marker's dialog, search, a GPS fix with its distance text, and
 * drawer row recycling. The helpers find overlays by exact class, read texts by view id, click
 * drawer items, and tap a marker the way MapView would; PhotosTest reuses overlays and tap. Every
 * test starts from AppTestSupport.home() and calls idle after actions that post work.
 */
package com.galridor.mapoffline;

import static com.galridor.mapoffline.AppTestSupport.home;
import static com.galridor.mapoffline.AppTestSupport.idle;
import static com.galridor.mapoffline.AppTestSupport.map;
import static com.galridor.mapoffline.AppTestSupport.mapScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.mapoffline.adapter.NavDrawerListAdapter;
import com.galridor.mapoffline.dialog.CustomDialog;
import com.galridor.mapoffline.model.NavDrawerItem;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PlaceItemsOverlay;

/** Places by category, list, detail banner, marker popup, search, current location. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    static final int ATTRACTIONS = 4; // drawer position of category 0 (attractions.txt)

    /**
     * Compares getClass() exactly instead of using instanceof, so an overlay of a subclass is not
     * counted under its parent type.
     */
    static <T extends Overlay> List<T> overlays(HomeActivity home, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay o : map(home).getOverlays()) {
            if (o.getClass() == type) {
                found.add(type.cast(o));
            }
        }
        return found;
    }

    static ListView list(HomeActivity home) {
        return (ListView) home.findViewById(R.id.list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void choose(HomeActivity home, int position) throws InterruptedException {
        // Clicks the drawer item using a freshly built row for that position, then idles so the
        // posted work runs.
        home.drawerList.performItemClick(home.drawerList.getAdapter().getView(position, null, home.drawerList), position, position);
        idle();
    }

    /** A tap just above the marker's point (its hotspot is the bottom centre), as the MapView hands it to an overlay. */
    static boolean tap(HomeActivity home, ItemizedIconOverlay<OverlayItem> overlay) {
        MapView map = map(home);
        IGeoPoint point = overlay.getItem(0).getPoint();
        // Centring puts the point on screen, and drawing once lets the projection reflect the new
        // centre before it converts the point to pixels.
        map.getController().setCenter(point);
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point p = map.getProjection().toPixels(point, null);
        // An ACTION_UP 5 px above the point lands inside the marker's icon, because the icon
        // extends upward from its bottom-centre hotspot.
        return overlay.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 5, 0), map);
    }

    @Test
    public void drawerCategoryPutsItsPlacesOnTheMapAndInTheList() throws Exception {
        HomeActivity home = home();
        choose(home, ATTRACTIONS);
        // Category 0 holds six places, each with its own overlay, and the same six fill the list.
        assertEquals(6, overlays(home, PlaceItemsOverlay.class).size());
        ListView list = list(home);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kings Park and Botanic Garden", text(row, R.id.tv_namestore));
        assertEquals("Fraser Ave, West Perth WA 6005", text(row, R.id.tv_locationtion));
        assertEquals("#1 in", text(row, R.id.tv_rank));
        assertEquals("(08) 9480 3600", text(row, R.id.tv_contact));
        // A place without a phone number hides its whole contact row.
        View noPhone = list.getAdapter().getView(2, null, list); // The Bell Tower
        assertEquals(View.GONE, noPhone.findViewById(R.id.inside_contact).getVisibility());
    }

    @Test
    public void listRowOpensTheBannerAndMarksAndCentresThePlace() throws Exception {
        HomeActivity home = home();
        choose(home, ATTRACTIONS);
        ListView list = list(home);
        list.getAdapter().getView(1, null, list).performClick(); // The Perth Mint
        // The banner fields live in the map fragment's view, not in the list.
        View screen = mapScreen(home).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_thongtinchitiet).getVisibility());
        assertEquals("The Perth Mint", text(screen, R.id.map_txt_diadiem));
        assertEquals("310 Hay St, East Perth WA 6004", text(screen, R.id.map_txt_diachi));
        assertEquals("#2 in", text(screen, R.id.map_txt_rank));
        // Choosing a row hides the list and reduces the markers to the chosen place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, overlays(home, PlaceItemsOverlay.class).size());
        IGeoPoint centre = map(home).getMapCenter();
        // The map is centred on the chosen place, checked to within 0.001°.
        assertEquals(-31.9568, centre.getLatitude(), 1e-3);
        assertEquals(115.8707, centre.getLongitude(), 1e-3);
    }

    @Test
    public void markerTapOpensThePlacesDialog() throws Exception {
        HomeActivity home = home();
        Constaint.current_lat = -31.95;
        Constaint.current_lng = 115.86;
        choose(home, ATTRACTIONS);
        assertTrue(tap(home, overlays(home, PlaceItemsOverlay.class).get(3))); // Perth Zoo
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View card = dialog.getWindow().getDecorView();
        assertTrue(text(card, R.id.name).contains("Perth Zoo"));
        assertTrue(text(card, R.id.phone).contains("(08) 9474 0444"));
        assertTrue(text(card, R.id.address).contains("20 Labouchere Rd, South Perth WA 6151"));
    }

    @Test
    public void searchListsAndMarksPlacesByNameOrAddress() throws Exception {
        HomeActivity home = home();
        View screen = mapScreen(home).getView();
        ((TextView) screen.findViewById(R.id.edt_search)).setText("Beach");
        // The search runs on the search button's click; idle lets the results post.
        screen.findViewById(R.id.imv_search_linhlup).performClick();
        idle();
        ListView list = list(home);
        // Four places' names end in Beach, and each one gets a marker.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(4, overlays(home, PlaceItemsOverlay.class).size());
        for (int i = 0; i < 4; i++) {
            assertTrue(text(list.getAdapter().getView(i, null, list), R.id.tv_namestore).endsWith("Beach"));
        }
        ((TextView) screen.findViewById(R.id.edt_search)).setText("Wembley"); // an address only
        screen.findViewById(R.id.imv_search_linhlup).performClick();
        idle();
        // Wembley appears in only one place's address, so the search matches addresses as well as
        // names.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lake Monger Reserve", text(list.getAdapter().getView(0, null, list), R.id.tv_namestore));
        assertEquals(1, overlays(home, PlaceItemsOverlay.class).size());
    }

    @Test
    public void locationFixIsShownAndGivesDistances() throws Exception {
        HomeActivity home = home();
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS, then feeds one fix through the shadow LocationManager; idle lets the app
        // handle it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-31.9505); // 0.01° (1.1 km) north of Kings Park
        fix.setLongitude(115.8326);
        shadowOf(lm).simulateLocation(fix);
        idle();
        // The fix is stored in Constaint's statics exactly, with a tolerance of 0.
        assertEquals(-31.9505, Constaint.current_lat, 0);
        assertEquals(115.8326, Constaint.current_lng, 0);
        List<ItemizedIconOverlay> mine = overlays(home, ItemizedIconOverlay.class);
        // A single plain ItemizedIconOverlay, the current-location marker, holds the fix.
        assertEquals(1, mine.size());
        assertEquals(-31.9505, ((OverlayItem) mine.get(0).getItem(0)).getPoint().getLatitude(), 1e-6);
        choose(home, ATTRACTIONS);
        ListView list = list(home);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_distance).getVisibility());
        // Kings Park is the first row. 0.01° of latitude is about 1.11 km, shown to one decimal as
        // 1.1 km.
        assertEquals("1.1 km", text(row, R.id.tv_distance));
        row.performClick();
        // The banner shows the same distance text as the row.
        assertEquals("1.1 km", text(mapScreen(home).getView(), R.id.map_txt_khoangcach));
    }

    @Test
    public void distanceTextAndRecycledDrawerRow() throws Exception {
        // convert_khoangcach keeps one decimal followed by km: 12.345 gives 12.3 km and 1.2345
        // gives 1.2 km.
        assertEquals("12.3 km", Utils.convert_khoangcach(12.345));
        assertEquals("1.2 km", Utils.convert_khoangcach(1.2345));
        HomeActivity home = home();
        NavDrawerListAdapter drawer = (NavDrawerListAdapter) home.drawerList.getAdapter();
        View rowOf0 = drawer.getView(0, null, home.drawerList);
        // Passes position 0's view as convertView, so the adapter must rebind the title and
        // counter rather than keep row 0's values.
        View row1 = drawer.getView(1, rowOf0, home.drawerList);
        assertEquals(home.navTitles[1], text(row1, R.id.title));
        assertEquals("5", text(row1, R.id.counter)); // category 3, shopping.txt
        ArrayList<NavDrawerItem> items = new ArrayList<NavDrawerItem>();
        items.add(new NavDrawerItem("Hidden", R.drawable.default_icon));
        items.add(new NavDrawerItem("Counted", R.drawable.default_icon, true, "7"));
        NavDrawerListAdapter mixed = new NavDrawerListAdapter(home, R.layout.drawer_list_item, items);
        // Item 0 has no counter and item 1 has one. Building item 1 into item 0's recycled view
        // must make the counter visible again.
        View counted = mixed.getView(1, mixed.getView(0, null, home.drawerList), home.drawerList);
        assertEquals(View.VISIBLE, counted.findViewById(R.id.counter).getVisibility());
    }
}
