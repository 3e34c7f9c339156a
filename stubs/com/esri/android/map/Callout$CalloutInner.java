// Stand-in for the mapping library's callout body, named as its callers name it: only the members this project's classes use.
package com.esri.android.map;

import android.view.View;

public class Callout$CalloutInner {
    // inset of the content from the callout's edge, in pixels
    public int d;
    private View content;

    // shows a view as the content
    public void a(View content) {
        this.content = content;
    }

    // dismisses the callout
    public void b() {
        content = null;
    }
}
