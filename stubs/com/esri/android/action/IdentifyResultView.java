// Stand-in for the mapping library's view of one identify result: only the members this project's classes use;
// its layer and display value, then a line per attribute.
package com.esri.android.action;

import android.content.Context;
import android.widget.TextView;

import com.esri.core.tasks.ags.identify.IdentifyResult;

import java.util.Map;

public class IdentifyResultView extends TextView {

    public IdentifyResultView(Context context, IdentifyResult result) {
        super(context);
        StringBuilder text = new StringBuilder(result.getLayerName() + ": " + result.getValue());
        for (Map.Entry<String, Object> attribute : result.getAttributes().entrySet())
            text.append('\n').append(attribute.getKey()).append(": ").append(attribute.getValue());
        setText(text);
    }
}
