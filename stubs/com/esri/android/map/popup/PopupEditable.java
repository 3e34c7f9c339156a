// Stand-in for the mapping library's editable popup part.
package com.esri.android.map.popup;

public interface PopupEditable {
    void setEditMode(boolean editMode);
}
