/*
 * Draws one place's markers on an osmdroid map and handles their taps itself. A single tap reads
 * the fields of model and opens CustomDialog with them. Distance text is added only when a
 * location is known. Long presses are left to other handlers.
 */
package unnamed;

import android.content.Context;

import com.galridor.mapoffline.dialog.CustomDialog;
import com.galridor.mapoffline.model.DatamapDTO;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.LocationUtils;

import java.util.ArrayList;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * The marker of one place: a tap opens CustomDialog with the place's details.
 */
public class PlaceItemsOverlay extends ItemizedIconOverlay<OverlayItem>
        implements ItemizedIconOverlay.OnItemGestureListener<OverlayItem> {
    final Context context;
    final DatamapDTO model;
    final String type_map;

    public PlaceItemsOverlay(Context context, ArrayList<OverlayItem> items, DatamapDTO model, String type_map) {
        super(context, items, null);
        // osmdroid delivers taps only to an overlay that has a gesture listener.
        mOnItemGestureListener = this;
        this.context = context;
        this.model = model;
        this.type_map = type_map;
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item) {
        // With no defined location the distance is an empty string rather than null.
        String distance = Constaint.DefinedLocation() ? LocationUtils.distanceText(model.getLatlng()) : "";
        new CustomDialog(context, model.getImage(), model.getDiadiem(), distance, model.getSodienthoai(),
                model.getDiachi(), Integer.parseInt(model.getAnhdaidien())).show();
        return true;
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item) {
        return false;
    }
}
