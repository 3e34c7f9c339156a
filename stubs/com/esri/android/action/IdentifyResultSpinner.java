// Stand-in for the mapping library's spinner of identify results: only the members this project's classes use;
// choosing a result opens its details.
package com.esri.android.action;

import android.content.Context;
import android.widget.Spinner;

import unnamed.DetailsLoadTask;

public class IdentifyResultSpinner extends Spinner {

    public IdentifyResultSpinner(Context context) {
        super(context);
    }

    /** The adapter must be an IdentifyResultSpinnerAdapter. */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        new DetailsLoadTask(this, (byte) 0).execute(new Integer[] {position});
    }
}
