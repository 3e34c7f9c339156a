// Stand-in for the mapping library's popup title view: the symbol it shows; draws nothing itself.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.LinearLayout;

import com.esri.core.symbol.Symbol;

public class ArcGISTitleView extends LinearLayout implements PopupRefreshable {
    public Symbol symbol;

    public ArcGISTitleView(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        invalidate();
    }
}
