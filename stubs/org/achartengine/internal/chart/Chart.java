// Stand-in for the chart library's base chart: the type the charts share.
package org.achartengine.internal.chart;

import java.io.Serializable;

public abstract class Chart implements Serializable {
    private static final long serialVersionUID = 1L;
}
