// Stand-in for the chart library's point styles: the one this project's classes use.
package org.achartengine.internal.chart;

public enum PointStyle {
    DIAMOND
}
