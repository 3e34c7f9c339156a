// Stand-in for the mapping library's view of one identify result: only the members this project's classes use.
package com.esri.android.action;

import android.content.Context;
import android.widget.TextView;

import com.esri.core.tasks.ags.identify.IdentifyResult;

public class IdentifyResultView extends TextView {

    public IdentifyResultView(Context context, IdentifyResult result) {
        super(context);
        setText(String.valueOf(result));
    }
}
