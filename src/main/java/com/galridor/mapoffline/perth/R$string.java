package com.galridor.mapoffline.perth;

/**
 * Integer ids for thirty string resources, passed to Android's resource APIs to fetch the text.
 * Values do not follow name order: app_name is lowest at 0x7f050000 and desc_list_item_icon
 * highest at 0x7f05001d.
 */
public final class R$string {
    public static final int action_settings=0x7f050004;
    public static final int app_name=0x7f050000;
    public static final int desc_list_item_icon=0x7f05001d;
    public static final int drawer_close=0x7f050009;
    public static final int drawer_open=0x7f050008;
    public static final int exit=0x7f05000a;
    public static final int filename=0x7f050007;
    public static final int folder_map=0x7f050006;
    public static final int gallery_btn_back=0x7f05000e;
    public static final int gallery_btn_continues=0x7f05000d;
    public static final int hello_world=0x7f050001;
    public static final int load_item_on_map=0x7f05000f;
    /**
     * map1 to map6 hold the consecutive values 0x7f050017 to 0x7f05001c, so map1 + (n - 1) gives
     * mapN for n from 1 to 6, but only while those six stay adjacent.
     */
    public static final int map1=0x7f050017;
    public static final int map2=0x7f050018;
    public static final int map3=0x7f050019;
    public static final int map4=0x7f05001a;
    public static final int map5=0x7f05001b;
    public static final int map6=0x7f05001c;
    /**
     * menu_settings shares its name with R$id.menu_settings but is a separate id.
     */
    public static final int menu_settings=0x7f050002;
    public static final int noanyphoto=0x7f050013;
    public static final int outofmap=0x7f050016;
    public static final int search=0x7f050015;
    public static final int thaydoidiadiem=0x7f050005;
    public static final int title_activity_main=0x7f050003;
    public static final int title_album=0x7f050011;
    public static final int title_load_item=0x7f050010;
    public static final int title_save_gallery=0x7f05000c;
    public static final int waiting_for_loadIMV=0x7f050012;
    public static final int warningcompass=0x7f050014;
    public static final int yourlocation=0x7f05000b;
}
