// Stand-in for the ray menu: the arc menu's behaviour with a RayLayout of items; only the members this project's classes use.
package com.capricorn;

import android.content.Context;

public class RayMenu extends ArcMenu {
    public RayMenu(Context context) {
        super(context, new RayLayout(context));
    }
}
