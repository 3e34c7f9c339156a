package com.galridor.mapoffline.perth;

/**
 * Integer ids for eight dimension resources, listed by name; getting an actual size means passing
 * the id to Android's Resources.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f080000;
    public static final int activity_vertical_margin=0x7f080001;
    public static final int divider_listview=0x7f080005;
    public static final int item_menu_height=0x7f080004;
    public static final int item_menu_width=0x7f080003;
    public static final int margin_btn_mapview=0x7f080002;
    public static final int relative_height=0x7f080006;
    public static final int size_title_gallery=0x7f080007;
}
