// Stand-in for the chart library's category series: named values in order.
package org.achartengine.internal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategorySeries implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    /** Adds a value whose category is its 1-based position. */
    public void add(double value) {
        add(String.valueOf(values.size() + 1), value);
    }

    public double getValue(int index) {
        return values.get(index);
    }

    public int getItemCount() {
        return values.size();
    }

    /** The values as an XY series at x = 1, 2, ... */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++)
            series.add(i + 1, values.get(i));
        return series;
    }
}
