// Stand-in for the mapping library's marker symbol: its size in points.
package com.esri.core.symbol;

public abstract class MarkerSymbol extends Symbol {
    private static final long serialVersionUID = 1L;

    float width;
    float height;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
