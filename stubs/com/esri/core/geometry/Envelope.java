// Stand-in for the mapping library's envelope (axis-aligned rectangle): only the members this project's classes use.
package com.esri.core.geometry;

public class Envelope extends Geometry {
    private static final long serialVersionUID = 1L;

    private double xmin = Double.NaN;
    private double ymin = Double.NaN;
    private double xmax = Double.NaN;
    private double ymax = Double.NaN;

    public Envelope() {
    }

    public Envelope(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public Envelope(Point center, double width, double height) {
        this(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2,
                center.getY() + height / 2);
    }

    public double getXMin() {
        return xmin;
    }

    public double getYMin() {
        return ymin;
    }

    public double getXMax() {
        return xmax;
    }

    public double getYMax() {
        return ymax;
    }

    public void setXMin(double v) {
        xmin = v;
    }

    public void setYMin(double v) {
        ymin = v;
    }

    public void setXMax(double v) {
        xmax = v;
    }

    public void setYMax(double v) {
        ymax = v;
    }

    public double getCenterX() {
        return (xmin + xmax) / 2;
    }

    public double getCenterY() {
        return (ymin + ymax) / 2;
    }

    public Point getCenter() {
        return new Point(getCenterX(), getCenterY());
    }

    public double getWidth() {
        return xmax - xmin;
    }

    public double getHeight() {
        return ymax - ymin;
    }

    /** When the two rectangles overlap or touch, clips this one to their common part and gives true. */
    public boolean intersect(Envelope other) {
        // In this stub, a disjoint envelope gives false and leaves this one unchanged, unlike the
        // library's intersect, which clips first and then sets this envelope empty when the
        // clipped bounds no longer overlap.
        if (isEmpty() || other.isEmpty() || xmin > other.xmax || other.xmin > xmax || ymin > other.ymax
                || other.ymin > ymax)
            return false;
        xmin = Math.max(xmin, other.xmin);
        ymin = Math.max(ymin, other.ymin);
        xmax = Math.min(xmax, other.xmax);
        ymax = Math.min(ymax, other.ymax);
        return true;
    }

    /** Orders the bounds so that min <= max. */
    public void normalize() {
        double x = Math.min(xmin, xmax), y = Math.min(ymin, ymax);
        xmax = Math.max(xmin, xmax);
        ymax = Math.max(ymin, ymax);
        xmin = x;
        ymin = y;
    }

    public Envelope copy() {
        return new Envelope(xmin, ymin, xmax, ymax);
    }

    @Override
    public Type getType() {
        return Type.ENVELOPE;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xmin) || Double.isNaN(ymin) || Double.isNaN(xmax) || Double.isNaN(ymax);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Envelope))
            return false;
        Envelope o = (Envelope) obj;
        return Double.compare(xmin, o.xmin) == 0 && Double.compare(ymin, o.ymin) == 0
                && Double.compare(xmax, o.xmax) == 0 && Double.compare(ymax, o.ymax) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] { xmin, ymin, xmax, ymax });
    }
}
