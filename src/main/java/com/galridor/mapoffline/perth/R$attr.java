package com.galridor.mapoffline.perth;

/**
 * Integer ids for four custom attributes; the R$styleable arrays hold these same values.
 */
public final class R$attr {
        public static final int childSize = 0x7f010002;
        public static final int fromDegrees = 0x7f010000;
        public static final int leftHolderWidth = 0x7f010003;
        public static final int toDegrees = 0x7f010001;
    }
