// Stand-in for the chart library's bar chart: an XY chart with a bar type.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.XYDataset;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {
    private static final long serialVersionUID = 1L;
    private final Type type;

    public enum Type {
        DEFAULT
    }

    public BarChart(XYDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        this.type = type;
    }
}
