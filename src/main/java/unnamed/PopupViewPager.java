/*
 * Keeps a single forwarding listener permanently installed as the pager's page-change listener.
 * Outside calls to setOnPageChangeListener only change where that listener forwards to. A flag can
 * turn off swiping.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.esri.android.map.popup.PopupContainerView;

public final class PopupViewPager extends ViewPager
{
    private boolean pagingEnabled;

    private ForwardingPageListener listener;

    final PopupContainerView view;

    {
        pagingEnabled=true;
    }

    public PopupViewPager(
            final PopupContainerView view,
            final Context context,
            final ForwardingPageListener listener
    )
    {
        super(context);
        this.view=view;
        // Installs the forwarding listener through the superclass, because this class's override
        // would only change its forward target.
        super.setOnPageChangeListener(this.listener=listener);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event)
    {
        // While paging is off, touches are neither handled nor intercepted here, so swipes do not
        // turn pages.
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event)
    {
        return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }
    public final void setPagingEnabled(final boolean enabled)
    {
        pagingEnabled=enabled;
    }

    @Override
    public final void setOnPageChangeListener(final OnPageChangeListener listener)
    {
        // Sets only the target of the forwarding listener, so the forwarding subclass, such as the
        // container's page tracking, keeps running.
        this.listener.setListener(listener);
    }
}
