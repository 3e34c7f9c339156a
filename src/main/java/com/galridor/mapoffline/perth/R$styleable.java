package com.galridor.mapoffline.perth;

public final class R$styleable {
    /**
     * Each array entry equals an R$attr value, and each constant with the array's prefix is an
     * index into that array. For example, ArcLayout_childSize = 2 picks 0x7f010002, which is
     * R$attr.childSize. Reordering the array without updating the indexes reads the wrong
     * attribute.
     */
    public static final int[] ArcLayout={0x7f010000, 0x7f010001, 0x7f010002};
        /**
          <p>This symbol is the offset where the {@link com.galridor.mapoffline.perth.R.attr#childSize}
          attribute's value can be found in the {@link #ArcLayout} array.


          @attr name com.galridor.mapoffline.perth:childSize
        */
        public static final int ArcLayout_childSize = 2;
        /**
          <p>This symbol is the offset where the {@link com.galridor.mapoffline.perth.R.attr#fromDegrees}
          attribute's value can be found in the {@link #ArcLayout} array.


          @attr name com.galridor.mapoffline.perth:fromDegrees
        */
        public static final int ArcLayout_fromDegrees = 0;
        /**
          <p>This symbol is the offset where the {@link com.galridor.mapoffline.perth.R.attr#toDegrees}
          attribute's value can be found in the {@link #ArcLayout} array.


          @attr name com.galridor.mapoffline.perth:toDegrees
        */
        public static final int ArcLayout_toDegrees = 1;
        /**
         * Same three values in the same order as ArcLayout, so the ArcMenu_ indexes match the
         * ArcLayout_ ones.
         */
        public static final int[] ArcMenu={0x7f010000, 0x7f010001, 0x7f010002};
        /**
          <p>This symbol is the offset where the {@link com.galridor.mapoffline.perth.R.attr#childSize}
          attribute's value can be found in the {@link #ArcMenu} array.


          @attr name com.galridor.mapoffline.perth:childSize
        */
        public static final int ArcMenu_childSize = 2;
        /**
          <p>This symbol is the offset where the {@link com.galridor.mapoffline.perth.R.attr#fromDegrees}
          attribute's value can be found in the {@link #ArcMenu} array.


          @attr name com.galridor.mapoffline.perth:fromDegrees
        */
        public static final int ArcMenu_fromDegrees = 0;
        /**
          <p>This symbol is the offset where the {@link com.galridor.mapoffline.perth.R.attr#toDegrees}
          attribute's value can be found in the {@link #ArcMenu} array.


          @attr name com.galridor.mapoffline.perth:toDegrees
        */
        public static final int ArcMenu_toDegrees = 1;
        /**
         * A single entry, R$attr.leftHolderWidth, read at index 0.
         */
        public static final int[] RayLayout={0x7f010003};
        /**
          <p>This symbol is the offset where the {@link com.galridor.mapoffline.perth.R.attr#leftHolderWidth}
          attribute's value can be found in the {@link #RayLayout} array.


          @attr name com.galridor.mapoffline.perth:leftHolderWidth
        */
        public static final int RayLayout_leftHolderWidth = 0;
    };
