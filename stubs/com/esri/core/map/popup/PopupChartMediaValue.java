// Stand-in for the mapping library's chart media value: the fields charted.
package com.esri.core.map.popup;

public class PopupChartMediaValue {
    private final String[] fields;

    PopupChartMediaValue(String[] fields) {
        this.fields = fields;
    }

    public String[] getFields() {
        return fields;
    }
}
