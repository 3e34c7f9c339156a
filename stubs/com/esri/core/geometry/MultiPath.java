// Stand-in for the mapping library's shared base of polylines and polygons: a list of paths (rings), each a list of points.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPath extends Geometry {
    private static final long serialVersionUID = 1L;

    final List<List<Point>> paths = new ArrayList<List<Point>>();

    /**
     * Package-private here, while the geometry library's MultiPath has a public startPath(Point).
     */
    void startPath(Point p) {
        paths.add(new ArrayList<Point>());
        lineTo(p);
    }

    void lineTo(Point p) {
        paths.get(paths.size() - 1).add(p);
    }

    @Override
    public boolean isEmpty() {
        return paths.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && paths.equals(((MultiPath) obj).paths);
    }

    @Override
    public int hashCode() {
        return paths.hashCode();
    }
}
