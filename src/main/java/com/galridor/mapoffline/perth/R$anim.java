package com.galridor.mapoffline.perth;

/**
 * Integer ids for three animation resources, consecutive from 0x7f040000.
 */
public final class R$anim {
    public static final int rotate=0x7f040000;
    public static final int slide_in_to_top=0x7f040001;
    public static final int slide_out_to_bottom=0x7f040002;
}
