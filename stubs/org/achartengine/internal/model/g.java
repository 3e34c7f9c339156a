// Stand-in for the chart library's data set of XY series.
package org.achartengine.internal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class g implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<h> series = new ArrayList<h>();

    public void addSeries(h s) {
        series.add(s);
    }
}
