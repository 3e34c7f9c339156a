// Stand-in for the mapping library's horizontally scrolling gallery: children laid out in a row,
// dragged and flung by touch (b, GalleryFlinger), dropped through RecycleBin and laid out again by GalleryLayoutHandler.
// No adapter.
package com.esri.core.internal.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.GalleryFlinger;
import unnamed.GalleryLayoutHandler;
import unnamed.RecycleBin;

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
    private final GalleryFlinger flinger = new GalleryFlinger(this);
    private final GalleryLayoutHandler relayout = new GalleryLayoutHandler(this);
    private final RecycleBin recycler = new RecycleBin(this);
    private final GestureDetector gestures;

    public InfiniteGallery(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                flinger.stop();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinger.fling((int) -velocityX);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                b((int) -distanceX);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    /** The data changed: every child goes through the recycle bin, and the gallery is laid out again once no layout runs. */
    public void recycleAll() {
        for (int i = 0; i < getChildCount(); i++)
            recycler.addScrapView(e + i, getChildAt(i));
        detachAllViewsFromParent();
        recycler.clearScrapViews();
        relayout.post(relayout);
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
