// Stand-in for the mapping library's picture marker: a drawable, sized by its intrinsic size.
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends MarkerSymbol {
    private static final long serialVersionUID = 1L;

    private final transient Drawable drawable;

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
    }
}
