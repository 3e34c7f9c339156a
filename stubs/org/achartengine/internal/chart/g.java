// Stand-in for the chart library's pie chart: its category series and renderer.
package org.achartengine.internal.chart;

import org.achartengine.internal.renderer.a;

public class g extends org.achartengine.internal.chart.a {
    private static final long serialVersionUID = 1L;
    private final org.achartengine.internal.model.a dataset;
    private final a renderer;

    public g(org.achartengine.internal.model.a dataset, a renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public org.achartengine.internal.model.a getDataset() {
        return dataset;
    }

    public a getRenderer() {
        return renderer;
    }
}
