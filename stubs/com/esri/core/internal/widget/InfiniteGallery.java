// Stand-in for the mapping library's horizontally scrolling gallery: children laid out in a row,
// moved by the fling and layout helpers of this project. No adapter or recycling engine.
package com.esri.core.internal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class InfiniteGallery extends ViewGroup {
    /** Fling duration in milliseconds. */
    public int a = 250;
    /** True once a fling has been stopped. */
    public boolean b;
    /** Adapter position of the first child. */
    public int e;
    /** Adapter position of the selected child. */
    public int g;
    /** True while a layout is in progress. */
    public boolean h;

    public InfiniteGallery(Context context) {
        super(context);
    }

    /** Called when a fling ends. */
    public void a() {
        b = true;
    }

    /** Moves every child by dx pixels. */
    public void b(int dx) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).offsetLeftAndRight(dx);
        invalidate();
    }

    /** Lays the children out again. */
    public void c() {
        requestLayout();
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        h = true;
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        h = false;
    }
}
