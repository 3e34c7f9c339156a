// Stand-in for the mapping library's refreshable popup part.
package com.esri.android.map.popup;

public interface PopupRefreshable {
    void refresh();
}
