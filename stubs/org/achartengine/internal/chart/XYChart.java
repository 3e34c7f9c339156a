// Stand-in for the chart library's XY chart: its data set and renderer.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.XYDataset;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

/**
 * Holds data only; the library's XY chart also draws its series.
 */
public abstract class XYChart extends Chart {
    private static final long serialVersionUID = 1L;
    private final XYDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    protected XYChart(XYDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public XYDataset getDataset() {
        return dataset;
    }
}
