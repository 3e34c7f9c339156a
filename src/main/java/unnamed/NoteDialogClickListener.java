/*
 * Bound to a view in the note dialog. Each click only dismisses the dialog it was created with.
 */
package unnamed;

import android.view.View;

import com.galridor.mapoffline.dialog.NoteDialog;

/**
 * A tap on the note closes it; NoteDialog.onStop then saves the preference and opens HomeActivity.
 */
public class NoteDialogClickListener implements View.OnClickListener {
    final NoteDialog dialog;

    public NoteDialogClickListener(NoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
