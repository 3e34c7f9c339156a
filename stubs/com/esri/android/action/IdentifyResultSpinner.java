// Stand-in for the mapping library's spinner of identify results: only the members this project's classes use.
package com.esri.android.action;

import android.content.Context;
import android.widget.Spinner;

public class IdentifyResultSpinner extends Spinner {

    public IdentifyResultSpinner(Context context) {
        super(context);
    }
}
