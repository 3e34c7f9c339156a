/*
 * Shows the given markers on an osmdroid map and acts as its own gesture listener. A single tap on
 * any item opens GridviewImageDialog for the same folder name, whichever item was hit, and long
 * presses are passed on.
 */
package unnamed;

import android.app.Activity;

import com.galridor.mapoffline.dialog.GridviewImageDialog;

import java.util.ArrayList;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * The marker of a photo folder: a tap opens the grid of that folder's pictures.
 */
public class ImageItemsOverlay extends ItemizedIconOverlay<OverlayItem>
        implements ItemizedIconOverlay.OnItemGestureListener<OverlayItem> {
    final Activity activity;
    /**
     * The folder name handed to every dialog this overlay opens.
     */
    final String name_img;

    public ImageItemsOverlay(Activity activity, ArrayList<OverlayItem> items, String name_img) {
        super(activity, items, null);
        // osmdroid delivers taps only to an overlay that has a gesture listener.
        mOnItemGestureListener = this;
        this.activity = activity;
        this.name_img = name_img;
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item) {
        new GridviewImageDialog(activity, name_img).show();
        // Returning true marks the tap as handled.
        return true;
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item) {
        // Returning false leaves long presses for other handlers.
        return false;
    }
}
