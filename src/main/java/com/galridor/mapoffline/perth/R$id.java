package com.galridor.mapoffline.perth;

/**
 * Integer ids for 47 named elements, passed to Android's lookup calls rather than used as numbers.
 * The constants are listed by name, but their values are not in that order: drawer_layout holds
 * the lowest, 0x7f0b0000, and frame_container the next. Each value from 0x7f0b0000 to 0x7f0b002e
 * is used exactly once.
 */
public final class R$id {
    public static final int control_hint=0x7f0b0018;
    public static final int control_layout=0x7f0b0017;
    public static final int counter=0x7f0b002a;
    public static final int drawer_layout=0x7f0b0000;
    public static final int edt_search=0x7f0b0013;
    public static final int frag_camera_home=0x7f0b000f;
    public static final int frag_listview_home=0x7f0b0010;
    public static final int frame_container=0x7f0b0001;
    public static final int grid_view=0x7f0b002b;
    public static final int icon=0x7f0b0028;
    public static final int imageView1=0x7f0b001a;
    public static final int imgDisplay=0x7f0b002c;
    public static final int img_convert_bitmap=0x7f0b001b;
    public static final int imv_actionbar=0x7f0b0015;
    public static final int imv_anh_thumuc=0x7f0b0024;
    public static final int imv_hinhanh=0x7f0b001e;
    public static final int imv_khunganh=0x7f0b001d;
    public static final int imv_search_linhlup=0x7f0b0012;
    public static final int imv_search_list_thongtinchitiet=0x7f0b0014;
    public static final int imvhinhanh=0x7f0b0020;
    public static final int item_layout=0x7f0b0016;
    public static final int linear_dialog_content=0x7f0b001f;
    public static final int list=0x7f0b0011;
    public static final int list_slidermenu=0x7f0b0002;
    public static final int ll_dialog=0x7f0b002d;
    public static final int ll_search=0x7f0b0005;
    public static final int ll_thongtinchitiet=0x7f0b0004;
    public static final int ln_sdt=0x7f0b0026;
    /**
     * The map_ names fill the unbroken run 0x7f0b0006 to 0x7f0b000d. Each map_txt_, map_ln_ or
     * map_imv name has a matching name without the prefix, such as txt_rank at 0x7f0b0023 against
     * map_txt_rank at 0x7f0b000a, so the prefixed and plain ids are never equal.
     */
    public static final int map_imv_hinhanh_title=0x7f0b0009;
    public static final int map_imvhinhanh=0x7f0b0006;
    public static final int map_ln_sdt=0x7f0b000c;
    public static final int map_txt_diachi=0x7f0b000b;
    public static final int map_txt_diadiem=0x7f0b0008;
    public static final int map_txt_khoangcach=0x7f0b0007;
    public static final int map_txt_rank=0x7f0b000a;
    public static final int map_txt_sodienthoai=0x7f0b000d;
    public static final int map_view=0x7f0b0003;
    /**
     * menu_settings here (0x7f0b002e) is a different id from R$string.menu_settings (0x7f050002);
     * since the bare name is in both, code must name the class it means.
     */
    public static final int menu_settings=0x7f0b002e;
    /**
     * ray_menu also names a layout in R$layout with value 0x7f03000c, so the two ray_menu
     * constants are not interchangeable.
     */
    public static final int ray_menu=0x7f0b000e;
    public static final int tientien=0x7f0b0019;
    public static final int title=0x7f0b0029;
    public static final int tv=0x7f0b001c;
    public static final int txt_diachi=0x7f0b0025;
    public static final int txt_diadiem=0x7f0b0022;
    public static final int txt_khoangcach=0x7f0b0021;
    public static final int txt_rank=0x7f0b0023;
    public static final int txt_sodienthoai=0x7f0b0027;
}
