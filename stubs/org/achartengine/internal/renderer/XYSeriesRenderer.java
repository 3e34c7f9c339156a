// Stand-in for the chart library's XY series renderer: a series renderer with point settings.
package org.achartengine.internal.renderer;

import org.achartengine.internal.chart.PointStyle;

public class XYSeriesRenderer extends SeriesRenderer {
    private static final long serialVersionUID = 1L;
    private boolean fillPoints;
    private PointStyle pointStyle;

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }
}
