/*
 * Entry screen that picks between a first-run path and going straight to HomeActivity, based on a
 * stored boolean preference. When the flag is false it shows NoteDialog and starts
 * SplashScreenTask; otherwise it opens HomeActivity and finishes. The static accessors let other
 * classes read and replace a given instance's progress dialog.
 */
package com.galridor.mapoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.galridor.mapoffline.dialog.NoteDialog;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.Utils;

import unnamed.SplashScreenTask;

public class SplashScreenActivity extends Activity {
	private ProgressDialog progressDialog;

	public static ProgressDialog getProgressDialog(SplashScreenActivity activity) {
		return activity.progressDialog;
	}

	public static void setProgressDialog(SplashScreenActivity activity,
			ProgressDialog progressDialog) {
		activity.progressDialog = progressDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get layout
		setContentView(R.layout.activity_splash_screen);
		// kiem tra xem dialog do co chua
		boolean check = Utils.getPrefBoolean(this, "note_dialog", "dialog");
		if (!check) {
			// khoi tao dialog
			NoteDialog noteDialog = new NoteDialog(this);
			noteDialog.setCancelable(true);
			noteDialog.show();
			// tao doi tuong asyntask
			SplashScreenTask splashTask = new SplashScreenTask(this);
			// run asyntask
			splashTask.execute();
		} else {
			Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
			// NEW_TASK with CLEAR_TOP starts HomeActivity in a task cleared of activities above
			// it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			// Finishing here means back from HomeActivity does not return to this screen.
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set by HomeActivity's double-press exit, so this screen closes too instead of staying
		// behind.
		if(Constaint.isOUT_APP){
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		// Back presses are ignored on this screen.
		return;
	}
}
