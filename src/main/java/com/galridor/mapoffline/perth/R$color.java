package com.galridor.mapoffline.perth;

/**
 * Integer ids for fourteen color resources, listed by name. Each is a compile-time constant, so
 * Java copies the value into every class that reads it. A changed value reaches those classes only
 * when they are compiled again.
 */
public final class R$color {
    public static final int bg_bottom_mapview=0x7f070006;
    public static final int counter_text_bg=0x7f070004;
    public static final int counter_text_color=0x7f070005;
    public static final int khoanh_tron=0x7f070009;
    public static final int list_background=0x7f070001;
    public static final int list_background_pressed=0x7f070002;
    public static final int list_divider=0x7f070003;
    public static final int list_item_title=0x7f070000;
    public static final int mau_den=0x7f07000b;
    public static final int mau_den_trang=0x7f07000c;
    public static final int mau_do=0x7f07000d;
    public static final int mau_trang_nhat=0x7f070008;
    public static final int mau_xam_nhat=0x7f07000a;
    public static final int white=0x7f070007;
}
