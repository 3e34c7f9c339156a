/*
 * Implements the pager's page-change callbacks by passing each one on to a single replaceable
 * target listener. When no target is set, it ignores the events. Subclasses can override a
 * callback to act before forwarding it.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public abstract class ForwardingPageListener implements OnPageChangeListener
{
    OnPageChangeListener listener;

    ForwardingPageListener()
    {
        super();
    }

    @Override
    public void onPageSelected(final int position)
    {
        if(listener!=null)
        {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(final int position,final float positionOffset,final int positionOffsetPixels)
    {
        if(listener!=null)
        {
            listener.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state)
    {
        if(listener!=null)
        {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Replaces the target rather than adding to it; passing null stops all forwarding.
     */
    final void setListener(final OnPageChangeListener listener)
    {
        this.listener=listener;
    }
}
