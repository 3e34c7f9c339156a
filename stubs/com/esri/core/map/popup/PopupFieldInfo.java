// Stand-in for the mapping library's popup field description: the field name, its label and whether it may be edited.
package com.esri.core.map.popup;

public class PopupFieldInfo {
    private final String fieldName;
    private final String label;
    private final boolean editable;

    PopupFieldInfo(String fieldName, String label, boolean editable) {
        this.fieldName = fieldName;
        this.label = label;
        this.editable = editable;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getLabel() {
        return label;
    }
}
