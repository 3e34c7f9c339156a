// Stand-in for the chart library's series renderer: the colours of one series.
package org.achartengine.internal.renderer;

import java.io.Serializable;

public class SeriesRenderer implements Serializable {
    private static final long serialVersionUID = 1L;
    private int color;
    private int edgeColor;

    public void setColor(int color) {
        this.color = color;
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
    }
}
