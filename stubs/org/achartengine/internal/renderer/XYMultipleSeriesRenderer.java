// Stand-in for the chart library's XY renderer: axis ranges, labels and colours kept as set.
package org.achartengine.internal.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters only store values and this stub has no getters, so axis ranges, labels and colours
 * cannot be read back, unlike the library's renderer, whose getters return them.
 */
public class XYMultipleSeriesRenderer extends ChartRenderer {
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

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setBarSpacing(double barSpacing) {
        this.barSpacing = barSpacing;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void setXAxisMin(double xMin) {
        this.xMin = xMin;
    }

    public void setXAxisMax(double xMax) {
        this.xMax = xMax;
    }

    public void setYAxisMin(double yMin) {
        this.yMin = yMin;
    }

    public void setYAxisMax(double yMax) {
        this.yMax = yMax;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public void setLegendTextSize(float legendTextSize) {
        this.legendTextSize = legendTextSize;
    }

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }
}
