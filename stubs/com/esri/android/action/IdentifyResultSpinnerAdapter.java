// Stand-in for the mapping library's adapter of identify results: only the members this project's classes use;
// a row shows a result's layer and display value.
package com.esri.android.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.core.tasks.ags.identify.IdentifyResult;

import java.util.List;

public class IdentifyResultSpinnerAdapter extends BaseAdapter {
    // the results shown
    public final List<IdentifyResult> results;

    public IdentifyResultSpinnerAdapter(List<IdentifyResult> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(results.get(position).getLayerName() + ": " + results.get(position).getValue());
        return view;
    }
}
