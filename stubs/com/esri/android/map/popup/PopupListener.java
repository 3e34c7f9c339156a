// Stand-in for the mapping library's popup listener: told when a popup being edited changes.
package com.esri.android.map.popup;

public interface PopupListener {
    void onPopupModified();

    void onPopupValidityChanged(boolean valid);
}
