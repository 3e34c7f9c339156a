// Stand-in for the ray menu: the arc menu's behaviour with a RayLayout of items and the ray menu's listeners;
// only the members this project's classes use.
package com.capricorn;

import android.content.Context;
import android.view.View;

import unnamed.RayMenuClickListener;
import unnamed.RayMenuTouchListener;

/**
 * Extends ArcMenu here; the library's RayMenu is a separate RelativeLayout.
 */
public class RayMenu extends ArcMenu {
    public RayMenu(Context context) {
        super(context, new RayLayout(context));
    }

    @Override
    View.OnTouchListener touchListener() {
        return new RayMenuTouchListener(this);
    }

    @Override
    View.OnClickListener clickListener(View.OnClickListener listener) {
        return new RayMenuClickListener(this, listener);
    }
}
