/*
 * Click handler for one list row, bound to the adapter and the row position when it is created. It
 * reaches every view, the image loader and the map through CustomAdapter's static accessors, so
 * the views it changes are the ones given to that adapter. The banner is filled and shown first,
 * then the list is animated away, then the place is marked and centred on the map.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.galridor.mapoffline.adapter.CustomAdapter;
import com.galridor.mapoffline.model.DatamapDTO;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.LocationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * A tap on a place row: the detail banner is filled and shown, the list is hidden, and the place is
 * marked (with its picture when the loader holds it) and centred on the map.
 */
public class CustomAdapterClickListener implements View.OnClickListener {
    final CustomAdapter adapter;
    final int position;

    public CustomAdapterClickListener(CustomAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed at construction, so the row must still exist in the adapter's
        // items when it is tapped.
        DatamapDTO item = (DatamapDTO) CustomAdapter.getItems(adapter).get(position);
        CustomAdapter.getTxtNameStore(adapter).setText(item.getDiadiem());
        CustomAdapter.getTxtAddressStore(adapter).setText(item.getDiachi());
        CustomAdapter.getTxtRate(adapter).setText("#" + item.getRank() + " in");
        // Spaces are removed before the emptiness test, so a number made only of spaces hides the
        // phone block.
        if (item.getSodienthoai().replace(" ", "").isEmpty()) {
            CustomAdapter.getPhoneBlock(adapter).setVisibility(View.GONE);
        } else {
            CustomAdapter.getPhoneBlock(adapter).setVisibility(View.VISIBLE);
            CustomAdapter.getTxtCallAddress(adapter).setText(item.getSodienthoai());
        }
        // The distance is shown only once a location is defined; otherwise its text view is
        // hidden.
        if (Constaint.DefinedLocation()) {
            CustomAdapter.getTxtDistance(adapter).setText(LocationUtils.distanceText(item.getLatlng()));
            CustomAdapter.getTxtDistance(adapter).setVisibility(View.VISIBLE);
        } else {
            CustomAdapter.getTxtDistance(adapter).setVisibility(View.GONE);
        }
        // A non-numeric anhdaidien value or an index outside resImage throws here, and the catch
        // leaves the category icon as it was.
        try {
            CustomAdapter.getImgAvatarStoredata(adapter).setBackgroundResource(
                    Constaint.resImage[Integer.parseInt(item.getAnhdaidien())]);
        } catch (Exception e) {
        }
        String image = item.getImage().trim();
        ImageLoader loader = CustomAdapter.getLoader(adapter);
        loader.displayImage(image, CustomAdapter.getImgStoredata(adapter), CustomAdapter.getDisplayOptions(adapter));
        CustomAdapter.getBanner(adapter).setVisibility(View.VISIBLE);
        Constaint.isOpenBanner = true;

        // The list is the fade animator's target, the same ListView that putOnmapView shows again.
        View list = (View) CustomAdapter.getFadeOut(adapter).getTarget();
        list.startAnimation(CustomAdapter.getHideAnimation(adapter));
        CustomAdapter.getFadeOut(adapter).start();
        list.setVisibility(View.GONE);

        // Looks up the bitmaps the loader already holds in memory for this uri. When none is
        // cached, null is passed to the map helper instead of a picture.
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(image, loader.getMemoryCache());
        GeoPoint gp = LocationUtils.from_string_to_geopoint(item.getLatlng());
        CustomAdapter.getMapHelper(adapter).putMyItemizedOverlay_click_from_LIST(gp, CustomAdapter.getActivity(adapter),
                cached.isEmpty() ? null : cached.get(0), item, item.getAnhdaidien());
        // Centring comes last, after the marker for this place has been added.
        CustomAdapter.getMapView(adapter).getController().setCenter(gp);
    }
}
