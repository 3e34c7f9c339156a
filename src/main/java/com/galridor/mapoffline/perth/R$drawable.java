package com.galridor.mapoffline.perth;

/**
 * Integer ids for 163 drawable resources, one static final int per name, passed to Android's
 * resource APIs rather than used as numbers. Entries are listed by name and each value is the one
 * before plus one, from 0x7f020000 at allmaps to 0x7f0200a2 at the last entry. Because every value
 * is a compile-time constant, Java copies it into each class that reads it, so a changed value
 * reaches those classes only when they are compiled again.
 */
public final class R$drawable {
    public static final int allmaps=0x7f020000;
    public static final int around=0x7f020001;
    public static final int attraction=0x7f020002;
    public static final int bg_avatar_on_map=0x7f020003;
    public static final int circle_shape=0x7f020004;
    public static final int club=0x7f020005;
    /**
     * compass_off and compass_on are adjacent (0x7f020006, 0x7f020007) only because their names
     * sort together; nothing in this class links the pair.
     */
    public static final int compass_off=0x7f020006;
    public static final int compass_on=0x7f020007;
    public static final int composer_button=0x7f020008;
    public static final int composer_icn_plus=0x7f020009;
    public static final int counter_bg=0x7f02000a;
    public static final int find=0x7f02000b;
    /**
     * gray05 and green20 stand alone; unlike the red entries below, no other gray or green names
     * exist in this class.
     */
    public static final int gray05=0x7f02000c;
    public static final int green20=0x7f02000d;
    public static final int hotel=0x7f02000e;
    public static final int ic_action_search=0x7f02000f;
    public static final int ic_add_a_camera=0x7f020010;
    public static final int ic_drawer=0x7f020011;
    public static final int ic_launcher=0x7f020012;
    public static final int ic_local_search_florist=0x7f020013;
    /**
     * Each _highlighted name directly follows its base name, so its value is the base plus one:
     * ic_local_search_florist is 0x7f020013 and ic_local_search_florist_highlighted is 0x7f020014.
     * That step holds only while no other name sorts between the two.
     */
    public static final int ic_local_search_florist_highlighted=0x7f020014;
    /**
     * The three ic_omni_box pairs keep the same pattern: directions 0x7f020015/0x7f020016, profile
     * 0x7f020017/0x7f020018, search 0x7f020019/0x7f02001a.
     */
    public static final int ic_omni_box_directions=0x7f020015;
    public static final int ic_omni_box_directions_highlighted=0x7f020016;
    public static final int ic_omni_box_profile=0x7f020017;
    public static final int ic_omni_box_profile_highlighted=0x7f020018;
    public static final int ic_omni_box_search=0x7f020019;
    public static final int ic_omni_box_search_highlighted=0x7f02001a;
    /**
     * ic_place_picker_active follows ic_place_picker at 0x7f02001c for the same reason.
     */
    public static final int ic_place_picker=0x7f02001b;
    public static final int ic_place_picker_active=0x7f02001c;
    public static final int ic_position=0x7f02001d;
    public static final int images=0x7f02001e;
    public static final int imvcamera_selected=0x7f02001f;
    /**
     * imvhome and imvhome_selected take 0x7f020020 and 0x7f020021, while imvcamera_selected just
     * above has no plain imvcamera partner in this class.
     */
    public static final int imvhome=0x7f020020;
    public static final int imvhome_selected=0x7f020021;
    public static final int list_image=0x7f020022;
    public static final int list_item_bg_normal=0x7f020023;
    public static final int list_item_bg_pressed=0x7f020024;
    public static final int list_num=0x7f020025;
    public static final int list_selector=0x7f020026;
    public static final int location=0x7f020027;
    public static final int maps=0x7f020028;
    public static final int moutain=0x7f020029;
    /**
     * mylocation at 0x7f02002a and mylocation_selected at 0x7f02002b repeat the base-then-suffix
     * order.
     */
    public static final int mylocation=0x7f02002a;
    public static final int mylocation_selected=0x7f02002b;
    public static final int near_icon=0x7f02002c;
    public static final int notes=0x7f02002d;
    public static final int phone=0x7f02002e;
    public static final int rank=0x7f02002f;
    /**
     * The red block runs from red01 at 0x7f020030 to red99 at 0x7f020093, 100 entries in all (0x93
     * - 0x30 + 1), in string order rather than numeric order.
     */
    public static final int red01=0x7f020030;
    public static final int red02=0x7f020031;
    public static final int red03=0x7f020032;
    public static final int red04=0x7f020033;
    public static final int red05=0x7f020034;
    public static final int red06=0x7f020035;
    public static final int red07=0x7f020036;
    public static final int red08=0x7f020037;
    public static final int red09=0x7f020038;
    /**
     * Only red01 to red09 carry a leading zero, so up to red10 the values follow the numbers:
     * red09 is red01 plus 8 and red10 is red01 plus 9.
     */
    public static final int red10=0x7f020039;
    /**
     * red100 sorts between red10 and red11 and takes 0x7f02003a. From red11 onward, each value is
     * one above what counting from red01 would give. For example, red01 + 10 gives red100, not
     * red11, and red11 is red01 + 11.
     */
    public static final int red100=0x7f02003a;
    public static final int red11=0x7f02003b;
    public static final int red12=0x7f02003c;
    public static final int red13=0x7f02003d;
    public static final int red14=0x7f02003e;
    public static final int red15=0x7f02003f;
    public static final int red16=0x7f020040;
    public static final int red17=0x7f020041;
    public static final int red18=0x7f020042;
    public static final int red19=0x7f020043;
    public static final int red20=0x7f020044;
    public static final int red21=0x7f020045;
    public static final int red22=0x7f020046;
    public static final int red23=0x7f020047;
    public static final int red24=0x7f020048;
    public static final int red25=0x7f020049;
    public static final int red26=0x7f02004a;
    public static final int red27=0x7f02004b;
    public static final int red28=0x7f02004c;
    public static final int red29=0x7f02004d;
    public static final int red30=0x7f02004e;
    public static final int red31=0x7f02004f;
    public static final int red32=0x7f020050;
    public static final int red33=0x7f020051;
    public static final int red34=0x7f020052;
    public static final int red35=0x7f020053;
    public static final int red36=0x7f020054;
    public static final int red37=0x7f020055;
    public static final int red38=0x7f020056;
    public static final int red39=0x7f020057;
    public static final int red40=0x7f020058;
    public static final int red41=0x7f020059;
    public static final int red42=0x7f02005a;
    public static final int red43=0x7f02005b;
    public static final int red44=0x7f02005c;
    public static final int red45=0x7f02005d;
    public static final int red46=0x7f02005e;
    public static final int red47=0x7f02005f;
    public static final int red48=0x7f020060;
    public static final int red49=0x7f020061;
    public static final int red50=0x7f020062;
    public static final int red51=0x7f020063;
    public static final int red52=0x7f020064;
    public static final int red53=0x7f020065;
    public static final int red54=0x7f020066;
    public static final int red55=0x7f020067;
    public static final int red56=0x7f020068;
    public static final int red57=0x7f020069;
    public static final int red58=0x7f02006a;
    public static final int red59=0x7f02006b;
    public static final int red60=0x7f02006c;
    public static final int red61=0x7f02006d;
    public static final int red62=0x7f02006e;
    public static final int red63=0x7f02006f;
    public static final int red64=0x7f020070;
    public static final int red65=0x7f020071;
    public static final int red66=0x7f020072;
    public static final int red67=0x7f020073;
    public static final int red68=0x7f020074;
    public static final int red69=0x7f020075;
    public static final int red70=0x7f020076;
    public static final int red71=0x7f020077;
    public static final int red72=0x7f020078;
    public static final int red73=0x7f020079;
    public static final int red74=0x7f02007a;
    public static final int red75=0x7f02007b;
    public static final int red76=0x7f02007c;
    public static final int red77=0x7f02007d;
    public static final int red78=0x7f02007e;
    public static final int red79=0x7f02007f;
    public static final int red80=0x7f020080;
    public static final int red81=0x7f020081;
    public static final int red82=0x7f020082;
    public static final int red83=0x7f020083;
    public static final int red84=0x7f020084;
    public static final int red85=0x7f020085;
    public static final int red86=0x7f020086;
    public static final int red87=0x7f020087;
    public static final int red88=0x7f020088;
    public static final int red89=0x7f020089;
    public static final int red90=0x7f02008a;
    public static final int red91=0x7f02008b;
    public static final int red92=0x7f02008c;
    public static final int red93=0x7f02008d;
    public static final int red94=0x7f02008e;
    public static final int red95=0x7f02008f;
    public static final int red96=0x7f020090;
    public static final int red97=0x7f020091;
    public static final int red98=0x7f020092;
    /**
     * red99 closes the block at 0x7f020093, which is red01 plus 99, and restaurant resumes the
     * plain name order at 0x7f020094.
     */
    public static final int red99=0x7f020093;
    public static final int restaurant=0x7f020094;
    /**
     * The four selector_button names are adjacent, 0x7f020095 through 0x7f020098, since they share
     * a prefix.
     */
    public static final int selector_button_actionbar_na=0x7f020095;
    public static final int selector_button_hoguom=0x7f020096;
    public static final int selector_button_search_kinhlup=0x7f020097;
    public static final int selector_button_thongtinchitiet=0x7f020098;
    public static final int shape=0x7f020099;
    public static final int shape_hinhtron=0x7f02009a;
    /**
     * speed100 and stub fall where their names sort, between shape_hinhtron and supermarket, at
     * 0x7f02009b and 0x7f02009c.
     */
    public static final int speed100=0x7f02009b;
    public static final int stub=0x7f02009c;
    public static final int supermarket=0x7f02009d;
    public static final int toprank=0x7f02009e;
    public static final int up=0x7f02009f;
    /**
     * vien_shape at 0x7f0200a0 sorts under v, well away from shape and shape_hinhtron, since only
     * the start of a name sets its place.
     */
    public static final int vien_shape=0x7f0200a0;
    public static final int views_entry_point_flipped=0x7f0200a1;
    /**
     * views_entry_point_flipped_highlighted holds the highest value, 0x7f0200a2, and follows
     * views_entry_point_flipped like the other _highlighted names.
     */
    public static final int views_entry_point_flipped_highlighted=0x7f0200a2;
}
