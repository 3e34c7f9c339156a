/*
 * Shows a note in a title-less dialog, with clicks on its layout handled by
 * NoteDialogClickListener. When the dialog stops, it saves a true note_dialog preference and opens
 * HomeActivity.
 */
package com.galridor.mapoffline.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.LinearLayout;

import com.galridor.mapoffline.HomeActivity;
import com.galridor.mapoffline.R;
import com.galridor.mapoffline.utils.Utils;

import unnamed.NoteDialogClickListener;

public class NoteDialog extends Dialog {
	private LinearLayout noteLayout;
	private Context context;

	// Gives the click listener access to the context the dialog was created with
	public static Context getDialogContext(NoteDialog dialog) {
		return dialog.context;
	}

	public NoteDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_note);
	}

	@Override
	protected void onStart() {
		super.onStart();

		noteLayout = (LinearLayout) findViewById(R.id.noteLayout);

		noteLayout.setOnClickListener(new NoteDialogClickListener(this));
	

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs however the dialog is closed. NEW_TASK lets startActivity work from a non-activity
		// context, and CLEAR_TOP removes activities above an existing HomeActivity.
		Utils.savePref(context, "note_dialog", "dialog", true);

		Intent intent = new Intent(context, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
