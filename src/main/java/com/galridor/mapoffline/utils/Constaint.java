/*
 * Holds app-wide constants and mutable static state shared by the map screens: the fixed
 * geographic box and centre of the offline map, zoom limits, the last known position, preference
 * and intent keys, image resources, and flags that other classes set and read. The non-final
 * static fields are plain globals with no synchronisation, so any reader sees whatever value was
 * last written.
 */
package com.galridor.mapoffline.utils;

import com.galridor.mapoffline.R;

import java.util.Arrays;
import java.util.List;

public class Constaint {
    /**
     * The four bounds form the map's box; in the southern hemisphere the north edge is the larger,
     * less negative latitude.
     */
    public static final double lat_max_N = -31.729335;
    public static final double lat_min_S = -32.038348;
    public static final double lng_min_W = 115.723114;
    public static final double lng_max_E = 115.996399;
    public static final double DELTA = 0.05;
    /**
     * Zero means no fix yet (see DefinedLocation); both values feed LocationUtils.distanceText.
     */
    public static double current_lat = 0, current_lng = 0;
    public static int zoomMax = 18;
    public static final int zoomMin = 13;
    /**
     * MA_HOA chooses whether LoadTextFiles.TxtToSQLite reads data files through Secutiry's
     * decryption or as plain text.
     */
    public static boolean isOpenBanner = false, MA_HOA = false;
    public static final String BROADCAST_ACTION = "com.galridor.action.GPS_LOCATION";

    public static int current_zoom = 10;
    /**
     * The centre is the midpoint of the box: (-31.729335 + -32.038348) / 2 = -31.8838415 and
     * (115.723114 + 115.996399) / 2 = 115.8597565.
     */
    public static double lat_center = -31.8838415,
            lng_center = 115.8597565, temp_camera_lat = 0, temp_camera_lng = 0;
    public static int KEY_REQUEST_CODE_CAMERA = 12399;

    public static final String KEY_LAT = "key_lat";// latitude
    public static final String KEY_LON = "key_lon";// longitude

    public static boolean linear_thongtinchitiet_mapview = false, isnewOpenApp = false;

    /**
     * A coordinate of exactly 0 counts as unknown, so a fix on the equator or the prime meridian
     * also reads as undefined.
     */
    public static boolean DefinedLocation() {
        return current_lat != 0 && current_lng != 0;
    }

    // Supported file extensions
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    public static final String PHOTO_ALBUM_FOLDER = "/mapoffline/";
    public static final String PATH_PREF = "mapoffline";

    public static final String KEY_SEND = "sendkey";
    public static int[] resImage = {R.drawable.ic_not_online, R.drawable.header_picture_marker256, R.drawable.bg_warning, R.drawable.logo_newland, R.drawable.icon_your_location_auto_track, R.drawable.marker_background};
    /**
     * Set Default
     */
    public static boolean isSEARCH_TOP = false, isOpenGallery = false;

    // key for get location from service
    public static final String KEY_SENSOR = "isStartSensor";

    public static int dem_list_thongtinchitiet = 0;
    public static final String imglink = "http://images.example/wp-content/uploads/find-magnifying-glass.jpg";

    // AES key used to decrypt the data files
    public static String KEY_PASS = "CHANGE_ME_16BYTE";
    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 3;
    public static boolean isOUT_APP = false;
}
