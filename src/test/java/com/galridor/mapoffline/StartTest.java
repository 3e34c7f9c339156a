/*
 * Drives the app from its splash screen to the home screen under Robolectric, with AppTestSupport
 * supplying started activities and idling the main looper between steps. On the first start the
 * database is filled for all six categories and the splash waits for the note dialog before it
 * starts HomeActivity. A later start goes to HomeActivity at once and adds no rows. Other cases
 * cover a schema upgrade that empties the tables, the menu button and category drawer, the map's
 * centre, zoom and a tile read from the copied zip, a broken zip copy, and the order in which Back
 * closes things.
 */
package com.galridor.mapoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.mapoffline.database.Databasehandler;
import com.galridor.mapoffline.dialog.NoteDialog;
import com.galridor.mapoffline.fragment.MapViewFragment;
import com.galridor.mapoffline.model.DatamapDTO;
import com.galridor.mapoffline.model.ImageItems;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.OSMUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the drawer, the offline map and Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartImportsAndTheNoteOpensHomeLaterStartsGoStraightThere() throws Exception {
        // Each of the category ids 0 to 5 must report at least four rows; the count comes back as
        // a string, hence the parse.
        SplashScreenActivity splash = AppTestSupport.firstStart();
        Databasehandler db = new Databasehandler(splash);
        for (int category = 0; category < 6; category++) {
            assertTrue(Integer.parseInt(db.ReportNumberOfCategory(category)) >= 4);
        }
        // Category 1 holds the hotels; the row at index 1 is checked field by field, with rank as
        // a string and position as a single "lat,lng" string.
        ArrayList<DatamapDTO> hotels = db.DisplayAllWhereCategoryID(1);
        assertEquals("COMO The Treasury", hotels.get(1).getDiadiem());
        assertEquals("2", hotels.get(1).getRank());
        assertEquals("-31.9560,115.8594", hotels.get(1).getLatlng());
        // Nothing is started yet, because on the first start the splash waits for the note to be
        // dismissed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The last NoteDialog among all dialogs shown so far is kept.
        NoteDialog note = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NoteDialog) {
                note = (NoteDialog) dialog;
            }
        }
        // The click dismisses the note, and idling runs the posted work, so the HomeActivity
        // intent is only visible after idle().
        note.findViewById(R.id.noteLayout).performClick();
        AppTestSupport.idle();
        assertFalse(note.isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second splash, built through setup in the same test, finds the data already there, so
        // it starts HomeActivity directly and finishes itself.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
        // An unchanged hotel count shows that the second start imported nothing more.
        assertEquals(hotels.size(), db.DisplayAllWhereCategoryID(1).size());
    }

    @Test
    public void aVersionRaiseMakesTheTablesAgain() {
        Databasehandler db = new Databasehandler(RuntimeEnvironment.getApplication());
        // One image row is inserted so that the upgrade has something to drop.
        db.insert_image_to_db(new ImageItems(1, "-31.95,115.86", "-31.95_115.86", "2026-01-01"));
        // onUpgrade is called directly with 1 to 2. Afterwards the folder list is empty and
        // category 0 reports "0", so the tables were dropped and made again empty.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.display_folder_and_location().size());
        assertEquals("0", db.ReportNumberOfCategory(0));
    }

    @Test
    public void theMenuButtonOpensTheDrawerOfCategoriesWithTheirCounts() throws Exception {
        HomeActivity home = AppTestSupport.home();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        ListView categories = (ListView) home.findViewById(R.id.lst_slide);
        assertFalse(drawer.isDrawerOpen(categories));
        home.findViewById(R.id.imv_actionbar).performClick();
        // The drawer slides in frame by frame, as the screen is drawn.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 50 ms give one second of simulated time for the slide to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(categories));

        Databasehandler db = new Databasehandler(home);
        // Drawer rows list the categories in a different order from their ids. For example, row
        // 4's counter must equal ReportNumberOfCategory(0), and row 0's must equal
        // ReportNumberOfCategory(2).
        int[] drawerOrder = {2, 3, 4, 5, 0, 1};
        String[] titles = home.getResources().getStringArray(R.array.nav_slerts_array);
        for (int position = 0; position < 6; position++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            View row = categories.getAdapter().getView(position, null, categories);
            assertEquals(titles[position], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(db.ReportNumberOfCategory(drawerOrder[position]),
                    ((TextView) row.findViewById(R.id.counter)).getText().toString());
        }
    }

    @Test
    public void theMapShowsPerthFromTheTileZip() throws Exception {
        HomeActivity home = AppTestSupport.home();
        MapView map = AppTestSupport.map(home);
        // Centre coordinates are compared within 0.01 degrees, and the zoom range must match the
        // constants exactly.
        assertEquals(Constaint.lat_center, map.getMapCenter().getLatitude(), 0.01);
        assertEquals(Constaint.lng_center, map.getMapCenter().getLongitude(), 0.01);
        assertEquals(Constaint.zoomMin, map.getZoomLevel());
        assertEquals(Constaint.zoomMax, map.getMaxZoomLevel());
        // A tile of the centre comes out of the copied zip, without any network.
        org.osmdroid.tileprovider.MapTile tile = new org.osmdroid.tileprovider.MapTile(13, 6733, 4866);
        // The first request queues the tile load and may return null, so the loop idles up to 50
        // times until the provider has the tile.
        map.getTileProvider().getMapTile(tile);
        for (int i = 0; i < 50 && map.getTileProvider().getMapTile(tile) == null; i++) {
            AppTestSupport.idle();
        }
        assertNotNull(map.getTileProvider().getMapTile(tile));
    }

    @Test
    public void aFailedCopyOfTheTileZipLeavesNoFileAndIsCopiedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stream holds 100 zero bytes, and read(byte[]) throws once they are used up, so the
        // copy fails part-way; checkExists being false afterwards means the partial file was not
        // left behind.
        OSMUtils.saveFileToSDCard(app, new ByteArrayInputStream(new byte[100]) {
            @Override
            public int read(byte[] b) throws IOException {
                if (available() == 0) {
                    throw new IOException("read error"); // after the first 100 bytes
                }
                return super.read(b);
            }
        });
        assertFalse(OSMUtils.checkExists(app));
        // getFileZip copies the zip again, and its length must match the asset file, read from a
        // path relative to the working directory.
        OSMUtils.getFileZip(app);
        assertEquals(new File("src/main/assets/perth_tiles.zip").length(),
                new File(OSMUtils.pathPicPicture(app), app.getString(R.string.osm_file_name_zip)).length());
    }

    @Test
    public void backClosesTheBannerAndTheListThenExitsOnASecondPress() throws Exception {
        HomeActivity home = AppTestSupport.home();
        MapViewFragment mapScreen = AppTestSupport.mapScreen(home);
        ListView categories = (ListView) home.findViewById(R.id.lst_slide);
        // Choosing drawer row 0 fills the places list; clicking its first row closes the list and
        // opens the detail banner.
        categories.performItemClick(null, 0, 0);
        ListView places = (ListView) home.findViewById(R.id.list);
        places.getAdapter().getView(0, null, places).performClick();
        assertFalse(mapScreen.listviewOpen());
        assertTrue(mapScreen.bannerThongtinchitietOpen());
        // The first Back closes only the banner, leaving the list closed.
        home.onBackPressed();
        assertFalse(mapScreen.bannerThongtinchitietOpen());
        assertEquals(View.GONE, home.findViewById(R.id.ll_thongtinchitiet).getVisibility());

        // The search icon reopens the list, and the next Back closes it again.
        home.findViewById(R.id.imv_search_linhlup).performClick();
        assertTrue(mapScreen.listviewOpen());
        home.onBackPressed();
        assertFalse(mapScreen.listviewOpen());
        // With nothing open, one Back only shows the exit toast and keeps the activity; a second
        // Back finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.toast_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
