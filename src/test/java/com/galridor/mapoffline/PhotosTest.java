/*
 * Checks the photo features on the home screen: taking a camera picture, the marker it leaves, the
 * gallery marker, the grid dialog a photo marker opens, and the full-screen view of one picture.
 * Fixtures are made by writing a database row and blank JPEG files into the folder that
 * LoadImageFromSdcard resolves, before home() starts the app, so the app finds them when it loads.
 * The marker and tap helpers come from PlacesTest.
 */
package com.galridor.mapoffline;

import static com.galridor.mapoffline.AppTestSupport.home;
import static com.galridor.mapoffline.PlacesTest.overlays;
import static com.galridor.mapoffline.PlacesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.galridor.mapoffline.database.Databasehandler;
import com.galridor.mapoffline.dialog.GridviewImageDialog;
import com.galridor.mapoffline.model.ImageItems;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.LoadImageFromSdcard;
import com.galridor.mapoffline.utils.MapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ImageItemsOverlay;

/** Photos taken at a place, their markers, the grid and the full-screen picture. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * Folder name for the fixture photos; it carries the same coordinates as the row's location,
     * -31.95,115.86.
     */
    static final String FOLDER = "-31.95_115.86";

    /**
     * Writes a blank 40 × 30 JPEG, creating the folder first, since the tests only need a
     * decodable file to exist.
     */
    static void jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Home with a photo folder recorded earlier, holding the given number of pictures. */
    static HomeActivity homeWithPhotos(int pictures) throws Exception {
        // The row goes in before home() so that start-up reads it and adds the folder's marker.
        new Databasehandler(RuntimeEnvironment.getApplication())
                .insert_image_to_db(new ImageItems(1, "-31.95,115.86", FOLDER, "2026-01-01"));
        for (int i = 0; i < pictures; i++) {
            jpeg(new File(LoadImageFromSdcard.folder(FOLDER), "IMG_" + i + ".jpg"));
        }
        return home();
    }

    static GridView tapPhotoMarker(HomeActivity home) {
        // Taps the first photo marker; the grid dialog it opens must be the latest dialog and must
        // be showing.
        assertTrue(tap(home, overlays(home, ImageItemsOverlay.class).get(0)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GridviewImageDialog && dialog.isShowing());
        return (GridView) dialog.findViewById(R.id.grid_view);
    }

    @Test
    public void cameraPhotoIsRecordedAndMarkedAndRestoredOnNextStart() throws Exception {
        HomeActivity home = home();
        Constaint.current_lat = -31.95;
        Constaint.current_lng = 115.86;
        // The location is set after start-up, and the row below is expected to carry exactly these
        // coordinates.
        AppTestSupport.mapScreen(home).getView().findViewById(R.id.frag_camera_home).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(Constaint.KEY_REQUEST_CODE_CAMERA, started.requestCode);
        // No camera runs here. The test writes the picture to the output URI the app asked for,
        // then delivers RESULT_OK as the camera would.
        File photo = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(photo);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        AppTestSupport.idle();
        List<ImageItems> rows = new Databasehandler(home).display_folder_and_location();
        assertEquals(1, rows.size());
        assertEquals("-31.95,115.86", rows.get(0).getLocation());
        // The row's folder is the directory the app chose for the picture.
        assertEquals(photo.getParentFile().getName(), rows.get(0).getFolder_name());
        assertEquals(1, overlays(home, ImageItemsOverlay.class).size());
        // A fresh HomeActivity rebuilds the marker from the database alone.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(1, overlays(next, ImageItemsOverlay.class).size());
    }

    @Test
    public void aNewGalleryMarkerReplacesTheLastOne() throws Exception {
        HomeActivity home = home();
        // overlays matches exact classes, so overlays of other classes are not counted in this
        // baseline.
        int before = overlays(home, ItemizedIconOverlay.class).size();
        MapHelper helper = new MapHelper(home, AppTestSupport.map(home));
        helper.addMaker(new GeoPoint(-31.95, 115.86));
        helper.addMaker(new GeoPoint(-31.96, 115.87));
        List<ItemizedIconOverlay> shown = overlays(home, ItemizedIconOverlay.class);
        // Two addMaker calls leave only one extra overlay, and it holds the second point.
        assertEquals(before + 1, shown.size());
        assertEquals(-31.96, ((OverlayItem) shown.get(before).getItem(0)).getPoint().getLatitude(), 1e-6);
    }

    @Test
    public void photoMarkerOpensTheFoldersGridEvenWhenEmptied() throws Exception {
        HomeActivity home = homeWithPhotos(2);
        assertEquals(2, tapPhotoMarker(home).getAdapter().getCount());
        // Emptying the folder between taps shows that each tap rebuilds the grid from the folder's
        // contents, and that an empty folder still opens the dialog.
        for (File f : LoadImageFromSdcard.folder(FOLDER).listFiles()) {
            assertTrue(f.delete());
        }
        assertEquals(0, tapPhotoMarker(home).getAdapter().getCount());
    }

    @Test
    public void gridPictureShowsFullScreen() throws Exception {
        GridView grid = tapPhotoMarker(homeWithPhotos(1));
        // Clicks the first cell's view as built by the adapter; the picture opens in a separate
        // dialog.
        grid.getAdapter().getView(0, null, grid).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing() && !(full instanceof GridviewImageDialog));
        ImageView picture = (ImageView) full.findViewById(R.id.imgDisplay);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Legacy graphics (native decoding needs an --add-opens the build lacks): the bitmap records its file.
        assertEquals(new File(LoadImageFromSdcard.folder(FOLDER), "IMG_0.jpg").getPath(), shadowOf(shown).getCreatedFromPath());
    }
}
