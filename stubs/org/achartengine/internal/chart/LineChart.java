// Stand-in for the chart library's line chart: an XY chart.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.XYDataset;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

public class LineChart extends XYChart {
    private static final long serialVersionUID = 1L;

    public LineChart(XYDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }
}
