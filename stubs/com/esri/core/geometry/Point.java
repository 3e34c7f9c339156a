// Stand-in for the mapping library's point: only the members this project's classes use.
package com.esri.core.geometry;

public class Point extends Geometry {
    private static final long serialVersionUID = 1L;

    private double x = Double.NaN;
    private double y = Double.NaN;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public Type getType() {
        return Type.POINT;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point))
            return false;
        Point other = (Point) obj;
        return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(x).hashCode() + Double.valueOf(y).hashCode();
    }
}
