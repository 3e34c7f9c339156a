// Stand-in for the mapping library's legend entry: a swatch image and its label.
package com.esri.core.map;

import android.graphics.Bitmap;

public class Legend {
    private final Bitmap image;
    private final String label;

    public Legend(Bitmap image, String label) {
        this.image = image;
        this.label = label;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }
}
