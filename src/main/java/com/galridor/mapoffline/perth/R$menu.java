package com.galridor.mapoffline.perth;

/**
 * Integer ids for two menu resources; activity_main here differs from R$layout.activity_main.
 */
public final class R$menu {
    public static final int activity_main=0x7f0a0000;
    public static final int home=0x7f0a0001;
}
