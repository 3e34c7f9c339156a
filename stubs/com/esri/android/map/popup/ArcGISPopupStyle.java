// Stand-in for the mapping library's popup style: fixed fonts and colours; only the members this project's classes use.
package com.esri.android.map.popup;

import android.graphics.Color;
import android.graphics.Typeface;

import unnamed.Stylable;

/**
 * Apart from getColorRamp, the getters return fixed values. getColorRamp wraps the index over six
 * colour pairs and returns a copy, so index 7 gives the second pair and a caller may change the
 * array without affecting the table.
 */
public class ArcGISPopupStyle {
    public enum STYLE_ELEMENT {
        POPUP_TITLE, POPUP_BACKGROUND, FIELD_VALUE, MEDIA_VALUES
    }

    /** Pairs of series colour and edge colour, used in turn. */
    private static final int[][] COLOR_RAMP = {
        {0xFF4F81BD, 0xFF385D8A}, {0xFFC0504D, 0xFF8C3836}, {0xFF9BBB59, 0xFF71893F},
        {0xFF8064A2, 0xFF5C4776}, {0xFF4BACC6, 0xFF357D91}, {0xFFF79646, 0xFFB66D31}};

    /** This style never changes, so a registered part is never styled again. */
    public void registerStylable(Stylable stylable) {
    }

    public int[] getColorRamp(int index) {
        return COLOR_RAMP[index % COLOR_RAMP.length].clone();
    }

    public int getPopupBackgroundColor() {
        return Color.WHITE;
    }

    public float getFieldValueFontSize() {
        return 16;
    }

    public Typeface getFieldValueFontType() {
        return Typeface.DEFAULT;
    }

    public int getFieldValueFontStyle() {
        return Typeface.NORMAL;
    }

    public int getFieldValueColor() {
        return Color.BLACK;
    }

    public float getMediaFullScreenTitleFontSize() {
        return 20;
    }

    public Typeface getMediaFullScreenTitleFontType() {
        return Typeface.DEFAULT;
    }

    public int getMediaFullScreenTitleFontStyle() {
        return Typeface.BOLD;
    }

    public int getMediaFullScreenTitleColor() {
        return Color.BLACK;
    }

    public float getMediaFullScreenCaptionFontSize() {
        return 16;
    }

    public Typeface getMediaFullScreenCaptionFontType() {
        return Typeface.DEFAULT;
    }

    public int getMediaFullScreenCaptionFontStyle() {
        return Typeface.NORMAL;
    }

    public int getMediaFullScreenCaptionColor() {
        return Color.DKGRAY;
    }

    public float getMediaCaptionFontSize() {
        return 14;
    }

    public Typeface getMediaCaptionFontType() {
        return Typeface.DEFAULT;
    }

    public int getMediaCaptionFontStyle() {
        return Typeface.ITALIC;
    }

    public int getMediaCaptionColor() {
        return Color.DKGRAY;
    }

    public float getMediaChartValuesFontSize() {
        return 12;
    }

    public Typeface getMediaChartValuesFontType() {
        return Typeface.DEFAULT;
    }

    public int getMediaChartValuesFontStyle() {
        return Typeface.NORMAL;
    }

    public int getMediaChartValuesColor() {
        return Color.BLACK;
    }
}
