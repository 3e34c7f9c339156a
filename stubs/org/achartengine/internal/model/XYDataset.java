// Stand-in for the chart library's data set of XY series.
package org.achartengine.internal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYDataset implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }
}
