// Stand-in for the chart library's XY series: a title and its points.
package org.achartengine.internal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[] {x, y});
    }
}
