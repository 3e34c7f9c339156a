// Stand-in for the mapping library's horizontally scrolling gallery: children laid out in a row,
// dragged and flung by touch (moveChildren, GalleryFlinger), dropped through RecycleBin and laid out again by GalleryLayoutHandler.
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
    /** Duration of a smooth scroll in milliseconds. */
    public int animationDuration = 250;
    /** True once a fling has been stopped. */
    public boolean flingStopped;
    /** Adapter position of the first child. */
    public int firstPosition;
    /** Adapter position of the selected child. */
    public int selectedPosition;
    /** True while a layout is in progress. */
    public boolean inLayout;
    private final GalleryFlinger flinger = new GalleryFlinger(this);
    private final GalleryLayoutHandler layoutHandler = new GalleryLayoutHandler(this);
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
                moveChildren((int) -distanceX);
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
            recycler.addScrapView(firstPosition + i, getChildAt(i));
        detachAllViewsFromParent();
        recycler.clearScrapViews();
        layoutHandler.post(layoutHandler);
    }

    /** Called when a fling ends, to settle the children into their slots; here it only marks the fling as stopped. */
    public void scrollIntoSlots() {
        flingStopped = true;
    }

    /** Moves every child by dx pixels. */
    public void moveChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).offsetLeftAndRight(dx);
        invalidate();
    }

    /** Lays the children out again. */
    public void relayout() {
        requestLayout();
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        inLayout = false;
    }
}
