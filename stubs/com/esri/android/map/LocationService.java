// Stand-in for the mapping library's location service: only the members this project's classes use.
package com.esri.android.map;

public class LocationService {
    // fill and outline colours of the accuracy circle
    public static final int a = 0x200000FF;
    public static final int b = 0xFF0000FF;
}
