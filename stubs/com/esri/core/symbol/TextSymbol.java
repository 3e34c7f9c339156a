// Stand-in for the mapping library's text symbol: a text and its size.
package com.esri.core.symbol;

public class TextSymbol extends Symbol {
    private static final long serialVersionUID = 1L;

    private final String text;
    private final float size;

    public TextSymbol(float size, String text) {
        this.size = size;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public float getSize() {
        return size;
    }
}
