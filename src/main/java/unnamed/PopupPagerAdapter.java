/*
 * Supplies the popup pages to a ViewPager from a growing list of popups, in the order they were
 * added. Creating a page asks that popup for its scroll-view page and adds it to the pager at full
 * size. Destroying a page removes the view and asks the popup to release its page.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;

import java.util.ArrayList;

public final class PopupPagerAdapter extends PagerAdapter
{
    private ArrayList<Popup> popups;

    final PopupContainer container;

    {
        popups=new ArrayList<Popup>();
    }

    public PopupPagerAdapter(final PopupContainer container)
    {
        super();
        this.container=container;
    }

    public final void addPopup(final Popup popup)
    {
        popups.add(popup);
    }

    /**
     * Returns null for an index at or past the end. A negative index makes the list throw.
     */
    public final Popup getPopup(final int index){
        return index>=popups.size() ? null : popups.get(index);
    }

    @Override
    public final void destroyItem(final ViewGroup container,final int position,final Object object)
    {
        container.removeView((View)object);
        if(position < popups.size()) {
            popups.get(position).releasePage();

        }
    }

    @Override
    public final Object instantiateItem(final ViewGroup container,final int position)
    {
        PopupLayoutScrollView result;
        // A position past the end yields null, and no view is added.
        if(position>=popups.size()) {
            result=null;
        } else {
            result=popups.get(position).getPage();

            container.addView(result,ViewPager.LayoutParams.MATCH_PARENT,ViewPager.LayoutParams.MATCH_PARENT);
        }

        return result;
    }

    @Override
    public final int getCount()
    {
        return popups.size();
    }

    @Override
    public final boolean isViewFromObject(final View view,final Object object)
    {
        // Pages are matched by identity: the object returned by instantiateItem is the page view
        // itself.
        return (PopupLayoutScrollView)object==view;
    }
}
