// Stand-in for the chart library's picked category: its name, value and share of the whole.
package org.achartengine.internal.model;

public class CategoryValue extends ValueObject {
    private final String category;
    private final double value;
    private final double share;

    public CategoryValue(String category, double value, double share) {
        this.category = category;
        this.value = value;
        this.share = share;
    }

    public String getCategory() {
        return category;
    }

    public double getValue() {
        return value;
    }

    /** The share of the whole, from 0 to 1; NaN where there is none. */
    public double getShare() {
        return share;
    }
}
