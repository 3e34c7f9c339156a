package com.galridor.mapoffline.perth;

/**
 * Integer ids for three style resources, listed by name rather than by value.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f060001;
    public static final int AppTheme=0x7f060000;
    public static final int style_imv_mapview=0x7f060002;
}
