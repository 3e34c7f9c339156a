package com.galridor.mapoffline.perth;

/**
 * Integer ids for thirteen layout resources, listed by name in value order from 0x7f030000 to
 * 0x7f03000c. activity_main and ray_menu reappear in R$menu and R$id with other values, so each
 * reference must name its class.
 */
public final class R$layout {
    public static final int activity_home=0x7f030000;
    public static final int activity_main=0x7f030001;
    public static final int activity_mapview=0x7f030002;
    public static final int activity_splash_screen=0x7f030003;
    public static final int arc_menu=0x7f030004;
    public static final int custom_gallery_img=0x7f030005;
    public static final int custom_positon_display_onmap_img=0x7f030006;
    public static final int dialog_displaycontent=0x7f030007;
    public static final int drawer_list_item=0x7f030008;
    public static final int gridview_images=0x7f030009;
    public static final int layout_fullscreen_image=0x7f03000a;
    public static final int notes_dialog=0x7f03000b;
    public static final int ray_menu=0x7f03000c;
}
