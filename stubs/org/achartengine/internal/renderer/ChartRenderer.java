// Stand-in for the chart library's chart renderer: text settings, margins and the series renderers.
package org.achartengine.internal.renderer;

import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most settings are only stored, with no getters, so nothing reads them back; the library's
 * renderer has getters for them.
 */
public class ChartRenderer implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<SeriesRenderer> renderers = new ArrayList<SeriesRenderer>();
    private float labelsTextSize;
    private transient Typeface typeface;
    private int typefaceStyle;
    private int labelsColor;
    private int[] margins;
    private boolean showLegend = true;

    public void setLabelsTextSize(float labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public void setTextTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
    }

    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
    }

    /** Top, left, bottom and right margins. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void addSeriesRenderer(SeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeSeriesRenderer(SeriesRenderer renderer) {
        renderers.remove(renderer);
    }
}
