package com.galridor.mapoffline.perth;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
