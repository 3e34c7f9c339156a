// Stand-in for the mapping library's kinds of network analysis output line, by their service names.
package com.esri.core.tasks.ags.na;

import com.esri.core.internal.util.JsonUtil;

public enum NAOutputLine {
    NONE("esriNAOutputLineNone"), STRAIGHT("esriNAOutputLineStraight"), TRUE_SHAPE("esriNAOutputLineTrueShape"),
    TRUE_SHAPE_WITH_MEASURE("esriNAOutputLineTrueShapeWithMeasure"), SERVER_DEFAULT("default");

    private final String value;

    NAOutputLine(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /** By service name; null when none matches. */
    public static NAOutputLine get(String value) {
        return JsonUtil.fromWireName(values(), value);
    }
}
