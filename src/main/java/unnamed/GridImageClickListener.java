/*
 * Each click builds a new full-screen dialog around one grid picture. The adapter supplies both
 * the hosting activity and the list of file paths, and position picks the file from that list. The
 * display's pixel width and height go to BitmapUtils.decodeFile together with the path.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.galridor.mapoffline.R;
import com.galridor.mapoffline.adapter.GridViewImageAdapter;
import com.galridor.mapoffline.utils.BitmapUtils;

/**
 * A tap on a grid picture shows it full screen; a tap on the full-screen picture closes it.
 */
public class GridImageClickListener implements View.OnClickListener {
    final GridViewImageAdapter adapter;
    /**
     * Index into the adapter's file path list, fixed when the listener is made; get throws if the
     * list no longer reaches it.
     */
    final int position;

    public GridImageClickListener(GridViewImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Activity activity = GridViewImageAdapter.getActivity(adapter);
        // The full-screen, title-less black theme makes the dialog cover the whole screen.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_fullscreen_image);
        ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The list element is cast to String, so the adapter's list must hold path strings.
        imgDisplay.setImageBitmap(BitmapUtils.decodeFile((String) GridViewImageAdapter.getFilePaths(adapter).get(position),
                metrics.widthPixels, metrics.heightPixels));
        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is final so this inner listener closes the same instance that onClick
                // showed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
