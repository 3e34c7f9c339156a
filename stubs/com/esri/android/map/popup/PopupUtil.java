// Stand-in for the mapping library's popup helpers: only the members this project's classes use.
package com.esri.android.map.popup;

import android.content.Context;

public final class PopupUtil {
    private PopupUtil() {
    }

    public static int convertDpInPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
