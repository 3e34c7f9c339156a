// Stand-in for the mapping library's callout: only the members this project's classes use.
// A frame on a CalloutShapeDrawable bubble holding a CalloutContentHolder; show and hide go through its message handlers,
// so they may be asked from any thread. It draws nothing of its own.
package com.esri.android.map;

import android.content.Context;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.CalloutContentHolder;
import unnamed.CalloutDismissCallback;
import unnamed.CalloutMessageHandler;
import unnamed.CalloutShapeDrawable;

public class Callout extends FrameLayout {
    // inset of the content from the callout's edge, in pixels
    public int contentInset;
    private final CalloutContentHolder holder;
    private final Handler shower = new CalloutMessageHandler(this);
    private final Handler dismisser = new Handler(Looper.getMainLooper(), new CalloutDismissCallback(this));

    public Callout(Context context) {
        super(context);
        holder = new CalloutContentHolder(this, context);
        setBackground(new CalloutShapeDrawable(this, new RectShape()));
        addView(holder);
        setVisibility(GONE);
    }

    /**
     * Takes no map point here; the library's Callout is shown anchored at a map location.
     */
    public void show(View content) {
        shower.obtainMessage(0, content).sendToTarget();
    }

    public void hide() {
        dismisser.sendEmptyMessage(1);
    }

    // shows a view as the content
    public void showContent(View content) {
        holder.contentLayout.removeAllViews();
        holder.contentLayout.addView(content);
        setVisibility(VISIBLE);
    }

    // dismisses the callout
    public void dismiss() {
        holder.contentLayout.removeAllViews();
        setVisibility(GONE);
    }
}
