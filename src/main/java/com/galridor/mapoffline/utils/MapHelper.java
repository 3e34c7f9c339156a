/*
 * Places marker overlays on an osmdroid MapView: a single replaceable marker, a current-position
 * icon, place markers whose overlay handles the popup, and image thumbnails rendered by
 * BitmapUtils. All methods share the map's overlay list, and several clear it entirely, which
 * removes every marker from earlier calls, so the order of calls decides what stays visible.
 * Methods that touch the map need the two-argument constructor, the only one that sets mapView and
 * markers.
 */
package com.galridor.mapoffline.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galridor.mapoffline.R;
import com.galridor.mapoffline.model.DatamapDTO;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import unnamed.ImageItemsOverlay;
import unnamed.PlaceItemsOverlay;

public class MapHelper {

    private Context context;
    private MapView mapView;
    /**
     * Used only by addMaker: the list holds at most one item, and markersOverlay is the overlay
     * currently built over it.
     */
    private ArrayList<OverlayItem> markers;
    private ItemizedIconOverlay<OverlayItem> markersOverlay;
    /**
     * Replaced on each current-icon call, so only the newest list is kept here; older overlays
     * stay on the map unless something clears it.
     */
    private ArrayList<OverlayItem> currentItems;

    public MapHelper(Context context) {
        this.context = context;
    }

    public MapHelper(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        markers = new ArrayList<>();
    }

    // add marker
    public void addMaker(GeoPoint gp) {
        // Removes the previous overlay built from markers and empties the list before the new
        // point goes in, keeping at most one such marker; on the first call markersOverlay is
        // still null and the remove finds nothing.
        if (markers != null) {
            mapView.getOverlays().remove(markersOverlay);
            markers.clear();
            mapView.invalidate();
        }
        OverlayItem overlayItem = new OverlayItem("", "", gp);
        Drawable newMarker = context.getResources().getDrawable(R.drawable.image_from_gallery_on_map);
        overlayItem.setMarker(newMarker);
        markers.add(overlayItem);
        // A new ItemizedIconOverlay is built over the list each time; the null listener means taps
        // on it do nothing.
        markersOverlay = new ItemizedIconOverlay<>(context, markers, null);
        mapView.getOverlays().add(markersOverlay);
        mapView.invalidate();
    }

    /**
     * Add Current location
     *
     * @param gp
     * @param resImage
     */
    public void addCurrentIcon(GeoPoint gp, int resImage) {
        OverlayItem overlayItem = new OverlayItem("", "", gp);
        Drawable newMarker = context.getResources().getDrawable(resImage);
        overlayItem.setMarker(newMarker);
        // Clearing removes every overlay on the map, not only the previous position icon, before
        // the new one is added.
        mapView.getOverlays().clear();
        mapView.invalidate();
        currentItems = new ArrayList<OverlayItem>();
        currentItems.add(overlayItem);
        ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<>(context, currentItems, null);
        // No invalidate follows the add, so the icon appears on the map's next redraw.
        mapView.getOverlays().add(itemizedIconOverlay);
    }

    /**
     * Add Current location
     *
     * @param gp
     * @param resImage
     */
    public void addCurrent_don_ClearICON(GeoPoint gp, int resImage) {
        OverlayItem overlayItem = new OverlayItem("", "", gp);
        Drawable newMarker = context.getResources().getDrawable(resImage);
        overlayItem.setMarker(newMarker);
        // Unlike addCurrentIcon nothing is cleared, so each call stacks another icon over earlier
        // overlays, and again the new one shows on the next redraw.
        mapView.invalidate();
        currentItems = new ArrayList<OverlayItem>();
        currentItems.add(overlayItem);
        ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<>(context, currentItems, null);
        mapView.getOverlays().add(itemizedIconOverlay);
    }

    /**
     * Add Current location
     *
     * @param gp
     * @param resImage
     */
    public void addCurrentIconandDELALL(GeoPoint gp, int resImage) {
        if (markers != null) {
            mapView.getOverlays().remove(markers);
            mapView.invalidate();
        }
        OverlayItem overlayItem = new OverlayItem("", "", gp);
        Drawable newMarker = context.getResources().getDrawable(resImage);
        overlayItem.setMarker(newMarker);
        mapView.getOverlays().clear();
        mapView.invalidate();
        currentItems = new ArrayList<OverlayItem>();
        currentItems.add(overlayItem);
        ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<>(context, currentItems, null);
        mapView.getOverlays().add(itemizedIconOverlay);
    }

    /*
        show popup when click the marker
     */
    public void putMyItemizedOverlay(GeoPoint gp, Context context, int resImage, DatamapDTO model, final String type_map) {
        // The overlay starts from an empty list and receives its one item through addItem; if the
        // PlaceItemsOverlay constructor throws, nothing is drawn and the call returns quietly.
        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
        PlaceItemsOverlay placeItemizedIconOverlay;
        try {
            placeItemizedIconOverlay = new PlaceItemsOverlay(context, items, model, type_map);
        } catch (Exception e) {
            return;
        }
        OverlayItem tmp = new OverlayItem("", "", gp);
        // BOTTOM_CENTER anchors the bottom middle of the icon at the point, so the tip of a pin
        // sits on the coordinate.
        tmp.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
        // resImage is a position in R.array.array_resource_icon, not a drawable id, because
        // Utils.getdrablefile reads it from that typed array.
        Drawable newMarker = Utils.getdrablefile(context, resImage);
        tmp.setMarker(newMarker);
        // add list of items
        placeItemizedIconOverlay.addItem(tmp);
        mapView.getOverlays().add(placeItemizedIconOverlay);
        mapView.invalidate();
    }

    /*
    show popup when click the marker
    */
    public void putMyItemizedOverlay_click_from_LIST(GeoPoint gp, Context context, Bitmap bm, DatamapDTO model, final String type_map) {
        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
        PlaceItemsOverlay placeItemizedIconOverlay = new PlaceItemsOverlay(context, items, model, type_map);
        OverlayItem tmp = new OverlayItem("", "", gp);
        tmp.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
        Drawable newMarker;
        // Without a bitmap the default thumb drawable is used; otherwise BitmapUtils renders the
        // bitmap into the layout and the result is scaled to 100 by 100 pixels without filtering,
        // which stretches a non-square image.
        if (bm == null) {
            newMarker = context.getResources().getDrawable(R.drawable.marker_thumb);
        } else {
            Bitmap bitIconFace = BitmapUtils.createBitmapFromView_from_Internet(context, bm, R.layout.custom_positon_display_onmap_img);
            Bitmap mbitmap = Bitmap.createScaledBitmap(bitIconFace, 100,
                    100, false);
            newMarker = new BitmapDrawable(context.getResources(), mbitmap);
        }
        // Every existing overlay is removed so the chosen place is the only marker shown.
        mapView.getOverlays().clear();
        mapView.invalidate();
        tmp.setMarker(newMarker);
        // add list of items
        placeItemizedIconOverlay.addItem(tmp);
        mapView.getOverlays().add(placeItemizedIconOverlay);
        mapView.invalidate();
    }


    public void putMyImagesItems(GeoPoint gp, Activity context, String type_map, String name_img, String description) {
        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
        // Overlays from earlier calls are kept, so repeated calls add one thumbnail each; name_img
        // goes to the overlay, while type_map and description go into the rendered layout.
        ImageItemsOverlay placeItemizedIconOverlay = new ImageItemsOverlay(context, items, name_img);
        OverlayItem tmp = new OverlayItem("", "", gp);
        tmp.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
        Bitmap bitIconFace = BitmapUtils.createBitmapFromView_folder_img(context, type_map, description, R.layout.custom_gallery_img);
        // just for image from gallery
        Bitmap mbitmap = Bitmap.createScaledBitmap(bitIconFace, 100,
                100, false);
        Drawable newMarker = new BitmapDrawable(context.getResources(), mbitmap);
        tmp.setMarker(newMarker);
        // add list of items
        placeItemizedIconOverlay.addItem(tmp);
        mapView.getOverlays().add(placeItemizedIconOverlay);
        mapView.invalidate();
    }

    /**
     * @param context
     */
    public void putMyImagesItems_from_internet(Activity context, GeoPoint gp, Bitmap bm) {
        OverlayItem tmp = new OverlayItem("", "", gp);
        Bitmap bitIconFace = BitmapUtils.createBitmapFromView_from_Internet(context, bm, R.layout.custom_positon_display_onmap_img);
        Bitmap mbitmap = Bitmap.createScaledBitmap(bitIconFace, 100,
                100, false);
        Drawable newMarker = new BitmapDrawable(context.getResources(), mbitmap);
        tmp.setMarker(newMarker);
        // Clears the whole map before adding, as addCurrentIcon does, and the thumbnail replaces
        // currentItems.
        mapView.getOverlays().clear();
        mapView.invalidate();
        currentItems = new ArrayList<OverlayItem>();
        currentItems.add(tmp);
        ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<>(context, currentItems, null);
        mapView.getOverlays().add(itemizedIconOverlay);
    }


}
