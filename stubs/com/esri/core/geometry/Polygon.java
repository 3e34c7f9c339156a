// Stand-in for the mapping library's polygon: rings of points.
package com.esri.core.geometry;

public class Polygon extends MultiPath {
    private static final long serialVersionUID = 1L;

    @Override
    public Type getType() {
        return Type.POLYGON;
    }
}
