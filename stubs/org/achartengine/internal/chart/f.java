// Stand-in for the chart library's line chart: an XY chart.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.g;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

public class f extends k {
    private static final long serialVersionUID = 1L;

    public f(g dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }
}
