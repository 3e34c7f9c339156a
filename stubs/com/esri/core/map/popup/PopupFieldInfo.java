// Stand-in for the mapping library's popup field description: the field name and its label.
package com.esri.core.map.popup;

public class PopupFieldInfo {
    private final String fieldName;
    private final String label;

    PopupFieldInfo(String fieldName, String label) {
        this.fieldName = fieldName;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
