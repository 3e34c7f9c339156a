/*
 * Computes distances between coordinates with an optional height term and turns "lat,lng" strings
 * into GeoPoints; distanceText combines both with the current fix from Constaint and formats the
 * result through Utils.
 */
package com.galridor.mapoffline.utils;

import org.osmdroid.util.GeoPoint;

public class LocationUtils {
    /**
     * Argument order is both latitudes, then both longitudes, then both elevations. The haversine
     * formula on a sphere of radius 6371.01 km gives metres, and the elevation difference in
     * metres is then added as a right-angle leg: sqrt(d² + h²).
     */
    public static double distance(double lat1, double lat2, double lon1,
                                  double lon2, double el1, double el2) {
        final double R = 6371.01; // Radius of the earth
        double latDistance = toRadians(lat2 - lat1);
        double lonDistance = toRadians(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1000; // convert to meters
        double height = el1 - el2;
        distance = Math.pow(distance, 2) + Math.pow(height, 2);
        return Math.sqrt(distance);
    }

    private static double toRadians(double deg) {
        return Math.PI * deg / 180;
    }

    /**
     * Expects "lat,lng"; a null string, a missing comma or a non-number falls back to (0, 0)
     * instead of throwing, and extra comma-separated parts are ignored.
     */
    public static GeoPoint from_string_to_geopoint(String location) {
        double lat, lng;
        try {
            String[] s = location.split(",");
            lat = Double.parseDouble(s[0]);
            lng = Double.parseDouble(s[1]);
        } catch (Exception e) {
            lat = 0;
            lng = 0;
        }
        return new GeoPoint(lat, lng);
    }

    /**
     * The distance from the current fix to a "lat,lng" place, as Utils.convert_khoangcach shows it.
     */
    public static String distanceText(String location) {
        GeoPoint gp = from_string_to_geopoint(location);
        // distance returns metres, so dividing by 1000 gives the kilometres that
        // convert_khoangcach formats; elevations of 0 and 0 drop the height term.
        return Utils.convert_khoangcach(distance(Constaint.current_lat, gp.getLatitude(),
                Constaint.current_lng, gp.getLongitude(), 0, 0) / 1000);
    }
}
