// Stand-in for the chart library's category series: named values in order.
package org.achartengine.internal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class a implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public a(String title) {
        this.title = title;
    }

    public void a(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    /** Adds a value whose category is its 1-based position. */
    public void a(double value) {
        a(String.valueOf(values.size() + 1), value);
    }

    public double b(int index) {
        return values.get(index);
    }

    public int c() {
        return values.size();
    }

    /** The values as an XY series at x = 1, 2, ... */
    public h d() {
        h series = new h(title);
        for (int i = 0; i < values.size(); i++)
            series.a(i + 1, values.get(i));
        return series;
    }
}
