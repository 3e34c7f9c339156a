// Stand-in for the mapping library's polyline: paths of points.
package com.esri.core.geometry;

public class Polyline extends MultiPath {
    private static final long serialVersionUID = 1L;

    @Override
    public Type getType() {
        return Type.POLYLINE;
    }
}
