// Stand-in for the mapping library's line symbol: a colour and a width.
package com.esri.core.symbol;

public class SimpleLineSymbol extends Symbol {
    private static final long serialVersionUID = 1L;

    private final int color;
    private final float width;

    public SimpleLineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }
}
