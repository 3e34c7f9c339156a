// Stand-in for the chart library's chart view: holds its chart and passes touches to a gesture detector; draws nothing.
package org.achartengine.internal;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.internal.chart.Chart;
import org.achartengine.internal.model.ValueObject;

public class GraphicalView extends View {
    private final Chart chart;
    private GestureDetector detector;

    public GraphicalView(Context context, Chart chart) {
        super(context);
        this.chart = chart;
    }

    /** The chart element at a screen point; nothing is drawn, so no point is ever hit. */
    public ValueObject getValueAt(float x, float y) {
        return null;
    }

    public void setGestureDetector(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
