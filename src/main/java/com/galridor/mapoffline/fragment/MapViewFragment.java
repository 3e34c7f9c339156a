/*
 * Shows an offline tile map read from a zip archive and draws the places given to putOnmapView as
 * markers and as list rows, whose adapter fills and opens the detail banner. onCreateView must run
 * first, since it builds the map, MapHelper, database handler and views that the other methods
 * use. onResume requests location updates and onPause removes them; each fix goes into Constaint's
 * shared coordinates and moves the location marker. The camera button files a photo under a folder
 * named by the current coordinates, records it in the database and marks it, and putImagesOnMap
 * redraws the photo markers whenever the overlays are rebuilt.
 */
package com.galridor.mapoffline.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.mapoffline.HomeActivity;
import com.galridor.mapoffline.R;
import com.galridor.mapoffline.adapter.CustomAdapter;
import com.galridor.mapoffline.async.DialogLoaddata;
import com.galridor.mapoffline.database.Databasehandler;
import com.galridor.mapoffline.model.DatamapDTO;
import com.galridor.mapoffline.model.ImageItems;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.LoadImageFromSdcard;
import com.galridor.mapoffline.utils.LocationUtils;
import com.galridor.mapoffline.utils.MapHelper;
import com.galridor.mapoffline.utils.OSMUtils;
import com.galridor.mapoffline.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.ArchiveFileFactory;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * The map screen: the offline map of Perth, the places of a category or a search as markers and as
 * a list, the detail banner, the current location and the photos taken at places.
 */
public class MapViewFragment extends Fragment implements LocationListener {
    /** The folder of tiles inside the zip: <name>/<zoom>/<x>/<y>.png. */
    static final String TILE_SOURCE = "Perth";

    private MapView mapView;
    private MapHelper mapHelper;
    private Databasehandler databaseHandler;
    private ListView listView;
    private LinearLayout banner, phoneBlock;
    private TextView txtAddress, txtName, txtDistance, txtPhone, txtRank;
    private ImageView imgCategory, imgPicture;
    private EditText edtSearch;
    private Animation hideAnimation;
    private ObjectAnimator fadeOut;
    /**
     * Holds the overlay last added by showCurrentLocation, so that onLocationChanged can remove it
     * before adding the new one. It is null until the first location marker is drawn.
     */
    private Overlay currentLocationOverlay;
    /**
     * Holds the file the camera app is asked to write to. takePhoto sets it and onActivityResult
     * checks it.
     */
    private File photoFile;

    public MapViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View root = inflater.inflate(R.layout.activity_mapview, container, false);
        // Created here, then used by the search button, the photo recording and putImagesOnMap.
        databaseHandler = new Databasehandler(activity);
        mapView = createMapView(activity);
        ((FrameLayout) root.findViewById(R.id.map_view)).addView(mapView);
        // Every marker in this fragment, whether place, photo or location, is added through this
        // MapHelper wrapped around the map view.
        mapHelper = new MapHelper(activity, mapView);

        listView = (ListView) root.findViewById(R.id.list);
        banner = (LinearLayout) root.findViewById(R.id.ll_thongtinchitiet);
        phoneBlock = (LinearLayout) root.findViewById(R.id.map_ln_sdt);
        txtAddress = (TextView) root.findViewById(R.id.map_txt_diachi);
        txtName = (TextView) root.findViewById(R.id.map_txt_diadiem);
        txtDistance = (TextView) root.findViewById(R.id.map_txt_khoangcach);
        txtPhone = (TextView) root.findViewById(R.id.map_txt_sodienthoai);
        txtRank = (TextView) root.findViewById(R.id.map_txt_rank);
        imgCategory = (ImageView) root.findViewById(R.id.map_imv_hinhanh_title);
        imgPicture = (ImageView) root.findViewById(R.id.map_imvhinhanh);
        edtSearch = (EditText) root.findViewById(R.id.edt_search);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
        // Fades the list's alpha from 1 to 0. The adapter starts it on a row tap, and putOnmapView
        // puts the alpha back to 1 when the list is shown again.
        fadeOut = ObjectAnimator.ofFloat(listView, "alpha", 1f, 0f);

        root.findViewById(R.id.imv_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openDrawer();
            }
        });
        root.findViewById(R.id.imv_search_linhlup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches the database with the trimmed text and draws the matches the same way
                // as a category list, replacing the current markers.
                putOnmapView(databaseHandler.ReportSearchResult(getActivity(), edtSearch.getText().toString().trim()));
            }
        });
        root.findViewById(R.id.frag_camera_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clodeBannerThongtinchitiet();
            }
        });
        // Photo markers are shown as soon as the map exists, before any category or search is
        // chosen.
        putImagesOnMap();
        return root;
    }

    /** The map on the tile zip that OSMUtils copied out of the assets, no network. */
    private MapView createMapView(Context context) {
        // The tile zip sits in the folder returned by OSMUtils.pathPicPicture, under the name
        // given by the osm_file_name_zip string.
        File zip = new File(OSMUtils.pathPicPicture(context), context.getString(R.string.osm_file_name_zip));
        // Tiles are 256 pixels square and end in .png, limited to the Constaint zoom range; the
        // source lists no base URLs.
        XYTileSource tileSource = new XYTileSource(TILE_SOURCE, ResourceProxy.string.offline_mode,
                Constaint.zoomMin, Constaint.zoomMax, 256, ".png", new String[0]);
        SimpleRegisterReceiver receiver = new SimpleRegisterReceiver(context);
        MapTileFileArchiveProvider archiveProvider = new MapTileFileArchiveProvider(receiver, tileSource,
                new IArchiveFile[]{ArchiveFileFactory.getArchiveFile(zip)});
        MapTileProviderArray provider = new MapTileProviderArray(tileSource, receiver,
                new MapTileModuleProviderBase[]{archiveProvider});
        // With the data connection off, tiles come only from the archive module over the zip.
        provider.setUseDataConnection(false);
        MapView map = new MapView(context, 256, new DefaultResourceProxyImpl(context), provider);
        map.setMultiTouchControls(true);
        map.setMinZoomLevel(Constaint.zoomMin);
        map.setMaxZoomLevel(Constaint.zoomMax);
        // BoundingBoxE6 takes north, east, south and west in that order, so the Constaint bounds
        // are passed that way to keep panning inside the tiled area.
        map.setScrollableAreaLimit(new BoundingBoxE6(Constaint.lat_max_N, Constaint.lng_max_E,
                Constaint.lat_min_S, Constaint.lng_min_W));
        // The map starts at the smallest allowed zoom, centred on Constaint's centre point.
        map.getController().setZoom(Constaint.zoomMin);
        map.getController().setCenter(new GeoPoint(Constaint.lat_center, Constaint.lng_center));
        return map;
    }

    /** The places as markers (icon by category) and as the list; the banner closes. */
    public void putOnmapView(ArrayList<DatamapDTO> places) {
        new DialogLoaddata(getActivity()).execute();
        // Clearing every overlay also removes the location and photo markers, so both are added
        // again below before the places.
        mapView.getOverlays().clear();
        // The location marker is redrawn only when Constaint reports a defined location; otherwise
        // it stays off until the next fix.
        if (Constaint.DefinedLocation()) {
            showCurrentLocation();
        }
        putImagesOnMap();
        for (DatamapDTO place : places) {
            // getAnhdaidien is parsed as an int, so a non-numeric value throws
            // NumberFormatException and ends the loop; the same string is also passed on as it is.
            mapHelper.putMyItemizedOverlay(LocationUtils.from_string_to_geopoint(place.getLatlng()), getActivity(),
                    Integer.parseInt(place.getAnhdaidien()), place, place.getAnhdaidien());
        }
        // A new adapter is made on every call. It receives the views and animations it needs to
        // open the banner and hide the list when a row is tapped.
        listView.setAdapter(new CustomAdapter(getActivity(), R.layout.list_row_place, places, mapHelper, mapView,
                hideAnimation, fadeOut, phoneBlock, banner, txtAddress, txtName, txtDistance, txtPhone, txtRank,
                imgCategory, imgPicture));
        // The alpha is reset because the fade-out from an earlier row tap leaves the list at 0.
        listView.setAlpha(1f);
        listView.setVisibility(View.VISIBLE);
        // The banner is closed last, so a fresh result shows as the list and not as an old place's
        // details.
        clodeBannerThongtinchitiet();
    }

    public boolean listviewOpen() {
        return listView.getVisibility() == View.VISIBLE;
    }

    public void closeLISTMAP() {
        listView.setVisibility(View.GONE);
    }

    public boolean bannerThongtinchitietOpen() {
        // The answer comes from the shared flag, which a row tap sets and
        // clodeBannerThongtinchitiet clears, not from the banner view's visibility.
        return Constaint.isOpenBanner;
    }

    public void clodeBannerThongtinchitiet() {
        banner.setVisibility(View.GONE);
        Constaint.isOpenBanner = false;
    }

    // ---------------------------------------------------------------- location
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        // Without fine location permission, the permission is requested and updates wait;
        // onRequestPermissionsResult calls onResume again once it is granted.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Updates are requested from every enabled provider, at least 5000 ms and 10 m apart, and
        // all of them are delivered to this fragment.
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 5000, 10, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since exactly one permission was requested; a denial
        // leaves location updates off.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onResume();
        }
    }

    @Override
    public void onPause() {
        // Removing the listener here pairs with the registration in onResume, so a later resume
        // does not register it a second time.
        super.onPause();
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored in Constaint so that other code, such as the distance text, the photo
        // filing and the drawer listener, reads the same coordinates.
        Constaint.current_lat = location.getLatitude();
        Constaint.current_lng = location.getLongitude();
        // The previous marker is removed first so that only one location marker stays on the map.
        mapView.getOverlays().remove(currentLocationOverlay);
        showCurrentLocation();
    }

    private void showCurrentLocation() {
        mapHelper.addCurrent_don_ClearICON(new GeoPoint(Constaint.current_lat, Constaint.current_lng), R.drawable.mylocation);
        List<Overlay> overlays = mapView.getOverlays();
        // The last overlay is taken as the one just added, which depends on
        // addCurrent_don_ClearICON appending to the end of the overlay list.
        currentLocationOverlay = overlays.get(overlays.size() - 1);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    // ---------------------------------------------------------------- photos
    /** The folder of the photos taken at a place. */
    static String folderName(double lat, double lng) {
        // Example: 1.5 and 2.25 give the folder 1.5_2.25. The same pair always gives the same
        // folder, which is what ties a database row to its files.
        return lat + "_" + lng;
    }

    private void takePhoto() {
        // The position is copied when the shot starts, so a location fix that arrives while the
        // camera app is open does not change where the photo is filed.
        Constaint.temp_camera_lat = Constaint.current_lat;
        Constaint.temp_camera_lng = Constaint.current_lng;
        File folder = LoadImageFromSdcard.folder(folderName(Constaint.temp_camera_lat, Constaint.temp_camera_lng));
        folder.mkdirs();
        // The millisecond timestamp keeps file names distinct within the folder.
        photoFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the picture to photoFile, which is why
        // onActivityResult checks for that file rather than reading the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, Constaint.KEY_REQUEST_CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancelled shot, or a camera that wrote no file leaves the
        // database and the map unchanged.
        if (requestCode != Constaint.KEY_REQUEST_CODE_CAMERA || resultCode != Activity.RESULT_OK
                || photoFile == null || !photoFile.exists()) {
            return;
        }
        // The new id is one more than the largest stored id, and at least 1. Example: stored ids
        // 1, 2 and 5 give 6; an empty table gives 1.
        int id = 1;
        for (ImageItems image : databaseHandler.display_folder_and_location()) {
            id = Math.max(id, image.get_id() + 1);
        }
        String folder = folderName(Constaint.temp_camera_lat, Constaint.temp_camera_lng);
        String date = TimeUtils.getInstall().getDateNow();
        // The location is stored as "lat,lng" text, the form that putImagesOnMap later turns back
        // into a point.
        databaseHandler.insert_image_to_db(new ImageItems(id,
                Constaint.temp_camera_lat + "," + Constaint.temp_camera_lng, folder, date));
        // The new photo is marked at once, with the date just recorded, so it appears without
        // rebuilding the overlays.
        mapHelper.putMyImagesItems(new GeoPoint(Constaint.temp_camera_lat, Constaint.temp_camera_lng), getActivity(),
                photoFile.getAbsolutePath(), folder, date);
    }

    /** A marker for each recorded photo folder that still holds a picture. */
    private void putImagesOnMap() {
        for (ImageItems image : databaseHandler.display_folder_and_location()) {
            // Each database row names a folder, and its files are listed from storage now, so a
            // folder emptied since it was recorded gets no marker.
            ArrayList<String> pictures = new LoadImageFromSdcard(getActivity(), image.getFolder_name()).getFilePaths();
            if (!pictures.isEmpty()) {
                // Only the first picture by name is used, and the date argument is an empty
                // string.
                mapHelper.putMyImagesItems(LocationUtils.from_string_to_geopoint(image.getLocation()), getActivity(),
                        pictures.get(0), image.getFolder_name(), "");
            }
        }
    }
}
