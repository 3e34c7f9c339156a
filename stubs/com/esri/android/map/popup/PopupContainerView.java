// Stand-in for the mapping library's popup container view: holds the pager of popups.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.ContainerPageListener;
import unnamed.PopupPagerAdapter;
import unnamed.PopupViewPager;

public class PopupContainerView extends FrameLayout {
    public final PopupViewPager pager;

    public PopupContainerView(Context context, PopupContainer container) {
        super(context);
        pager = new PopupViewPager(this, context, new ContainerPageListener(container));
        pager.setAdapter(new PopupPagerAdapter(container));
        addView(pager);
    }
}
