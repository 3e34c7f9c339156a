/*
 * Drives the app's start-up under Robolectric for the UI tests. firstStart brings the splash
 * screen through its import, home then builds HomeActivity on the imported data, and map and
 * mapScreen pull the osmdroid map and its fragment out of the home screen. idle waits for
 * background work by alternating runs of the main looper with short sleeps.
 */
package com.galridor.mapoffline;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.galridor.mapoffline.fragment.MapViewFragment;
import com.galridor.mapoffline.utils.Constaint;

import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Test helper: the app started as a user starts it, up to its home screen. */
public class AppTestSupport {

    /** Runs what is posted to the main thread, waiting up to a second for background work. */
    public static void idle() throws InterruptedException {
        // Ten rounds of running queued main-thread work and then sleeping 20 ms, about 200 ms in
        // all. The final idle runs whatever was posted during the last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first start's splash, its import finished; storage mounted, permissions granted. */
    public static SplashScreenActivity firstStart() throws InterruptedException {
        // These are statics that outlive an activity, so each start begins from the same location
        // and isOpenBanner state.
        Constaint.current_lat = 0;
        Constaint.current_lng = 0;
        Constaint.isOpenBanner = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ProgressDialog progress = SplashScreenActivity.getProgressDialog(splash);
        // Waits while the import's progress dialog is showing, capped at 500 idle rounds so a
        // stuck import cannot hang the test.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            idle();
        }
        return splash;
    }

    /** HomeActivity after the first start's import. */
    public static HomeActivity home() throws InterruptedException {
        firstStart();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** The osmdroid map of the map screen. */
    public static MapView map(HomeActivity home) {
        // Assumes the MapView is the first child of the map_view container.
        return (MapView) ((ViewGroup) home.findViewById(R.id.map_view)).getChildAt(0);
    }

    public static MapViewFragment mapScreen(HomeActivity home) {
        return (MapViewFragment) home.getFragmentManager().findFragmentById(R.id.content_frame);
    }
}
