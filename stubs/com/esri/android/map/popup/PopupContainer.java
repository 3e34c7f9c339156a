// Stand-in for the mapping library's popup container: the popups' pager view and the page shown; a popup being
// edited locks the pager.
package com.esri.android.map.popup;

import android.content.Context;

import unnamed.ContainerEditModeListener;
import unnamed.PopupPagerAdapter;

public class PopupContainer {
    public int currentPage;
    public final PopupContainerView containerView;

    public PopupContainer(Context context) {
        containerView = new PopupContainerView(context, this);
    }

    /** Adds the popup as the last page. */
    public void addPopup(Popup popup) {
        popup.editModeListener = new ContainerEditModeListener(this);
        PopupPagerAdapter pages = (PopupPagerAdapter) containerView.pager.getAdapter();
        pages.addPopup(popup);
        pages.notifyDataSetChanged();
    }
}
