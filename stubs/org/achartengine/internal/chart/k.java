// Stand-in for the chart library's XY chart: its data set and renderer.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.g;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

public abstract class k extends a {
    private static final long serialVersionUID = 1L;
    private final g dataset;
    private final XYMultipleSeriesRenderer renderer;

    protected k(g dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public g getDataset() {
        return dataset;
    }
}
