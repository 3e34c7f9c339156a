// Stand-in for the chart library's XY renderer: axis ranges, labels and colours kept as set.
package org.achartengine.internal.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends a {
    private static final long serialVersionUID = 1L;
    private final Map<Double, String> xTextLabels = new HashMap<Double, String>();
    private Orientation orientation = Orientation.HORIZONTAL;
    private boolean zoomEnabled = true;
    private double barSpacing;
    private transient Paint.Align yLabelsAlign;
    private transient Paint.Align xLabelsAlign;
    private double xMin, xMax, yMin, yMax;
    private int xLabels, yLabels;
    private float pointSize, legendTextSize;
    private int axesColor, marginsColor;

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public void a(Orientation orientation) {
        this.orientation = orientation;
    }

    public void i(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void e(double barSpacing) {
        this.barSpacing = barSpacing;
    }

    public void a(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void b(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void b(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void a(double xMin) {
        this.xMin = xMin;
    }

    public void b(double xMax) {
        this.xMax = xMax;
    }

    public void c(double yMin) {
        this.yMin = yMin;
    }

    public void d(double yMax) {
        this.yMax = yMax;
    }

    public void f(int xLabels) {
        this.xLabels = xLabels;
    }

    public void g(int yLabels) {
        this.yLabels = yLabels;
    }

    public void j(float pointSize) {
        this.pointSize = pointSize;
    }

    public void e(float legendTextSize) {
        this.legendTextSize = legendTextSize;
    }

    public void c(int axesColor) {
        this.axesColor = axesColor;
    }

    public void h(int marginsColor) {
        this.marginsColor = marginsColor;
    }
}
