// Stand-in for the mapping library's marker symbol: its size in points and its angle in degrees clockwise.
package com.esri.core.symbol;

public abstract class MarkerSymbol extends Symbol {
    private static final long serialVersionUID = 1L;

    float width;
    float height;
    float angle;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
