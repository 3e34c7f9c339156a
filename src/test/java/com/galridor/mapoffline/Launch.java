/*
 * Runs the app from its launcher intent through the splash screen and its note dialog into
 * HomeActivity, dumping each screen along the way. show prints a view tree's visible texts through
 * printTexts and writes a PNG of it under target/ through render, which first lays out views that
 * have not been laid out yet. Native graphics mode is needed so that drawing produces real pixels
 * for the PNGs.
 */
package com.galridor.mapoffline;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galridor.mapoffline.dialog.NoteDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric the way Android does (README: the start command): the launcher
 * intent's activity, on a first run one tap on the note, then HomeActivity. Prints each screen's
 * visible texts and saves a PNG of it under target/. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A phone's storage is mounted, and its user allows what the app asks for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // The launcher intent is what Android would start, so the splash activity is built with it
        // rather than with an empty intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        show("splash", splash.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NoteDialog) {
                show("note", dialog.getWindow().getDecorView());
                ProgressDialog progress = SplashScreenActivity.getProgressDialog((SplashScreenActivity) splash);
                // Waits, with no time limit, for the import's progress dialog to close before
                // tapping the note.
                while (progress.isShowing()) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                dialog.findViewById(R.id.noteLayout).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The intent the splash started becomes HomeActivity's intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The map asks for its tiles when drawn; they come from the zip on osmdroid's own threads.
        render(home.getWindow().getDecorView());
        // About a second of sleeps and looper runs lets the tile threads deliver before the screen
        // is captured.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("home", home.getWindow().getDecorView());
    }

    static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            render(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }

    static Bitmap render(View root) {
        // A width of 0 means the view was never laid out. It is measured at 480 px wide and up to
        // 800 px tall first, since a zero-size bitmap cannot be created.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void printTexts(View view) {
        // Hidden views, and everything under them, are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint on screen, so the hint is printed instead.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            // Recurses depth first, printing texts in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
