package com.galridor.mapoffline.perth;

/**
 * Integer ids for three array resources, listed by name, so their values run in reverse.
 */
public final class R$array {
    public static final int arr_number_icon=0x7f090002;
    public static final int nav_drawer_icons=0x7f090001;
    public static final int nav_drawer_items=0x7f090000;
}
