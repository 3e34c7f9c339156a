// Stand-in for the chart library's pie chart: its category series and renderer.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.CategorySeries;
import org.achartengine.internal.renderer.ChartRenderer;

/**
 * Holds data only; the library's pie chart also draws slices.
 */
public class PieChart extends Chart {
    private static final long serialVersionUID = 1L;
    private final CategorySeries dataset;
    private final ChartRenderer renderer;

    public PieChart(CategorySeries dataset, ChartRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public CategorySeries getDataset() {
        return dataset;
    }

    public ChartRenderer getRenderer() {
        return renderer;
    }
}
