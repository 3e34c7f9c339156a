// Stand-in for the mapping library's kinds of service area output polygon, by their service names.
package com.esri.core.tasks.ags.na;

public enum NAOutputPolygon {
    NONE("esriNAOutputPolygonNone"), SIMPLIFIED("esriNAOutputPolygonSimplified"),
    DETAILED("esriNAOutputPolygonDetailed");

    private final String value;

    NAOutputPolygon(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
