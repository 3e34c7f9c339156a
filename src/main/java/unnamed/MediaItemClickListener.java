/*
 * Opens the full-screen media viewer in a dialog at the tapped list position, sharing the list's
 * adapter so the pages show the same items.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.esri.android.map.popup.ArcGISMediaFullScreenView;
import com.esri.android.map.popup.ArcGISMediaView;

public final class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final ArcGISMediaView mediaView;

    public MediaItemClickListener(ArcGISMediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ArcGISMediaFullScreenView fullScreenView = new ArcGISMediaFullScreenView(
                mediaView.getContext(),
                mediaView.adapter, position);
        final Dialog fullscreenDialog = new Dialog(mediaView.getContext(),
                android.R.style.Animation_Dialog);
        // Must come before setContentView, or Android rejects the window feature request.
        fullscreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The full-screen view fills the dialog's window in both directions.
        fullscreenDialog.setContentView(fullScreenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        fullscreenDialog.show();
    }

}
