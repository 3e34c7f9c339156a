// Stand-in for the mapping library's popup container: the popups' pager view and the page shown.
package com.esri.android.map.popup;

import android.content.Context;

public class PopupContainer {
    public int a;
    public final PopupContainerView b;

    public PopupContainer(Context context) {
        b = new PopupContainerView(context, this);
    }
}
