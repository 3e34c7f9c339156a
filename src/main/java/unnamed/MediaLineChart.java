/*
 * Builds a single-series line chart from the numeric attribute values of a chart media item's
 * fields and keeps its text and axis look in step with the popup style. Each field becomes one
 * point at x = 1, 2, … n, labeled with the field info's label when the popup has one and with the
 * raw field name otherwise. Axis ranges are derived from the values. A value that can't be parsed
 * fails construction with a MediaException.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.popup.PopupChartMediaValue;
import com.esri.core.map.popup.PopupFieldInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;
import java.util.Set;

import org.achartengine.internal.chart.PointStyle;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

/**
 * Line chart but with popup style.
 */
public final class MediaLineChart extends org.achartengine.internal.chart.LineChart implements Stylable {
    private static final long serialVersionUID = 1L;
    final MediaView mediaView;
    XYMultipleSeriesRenderer renderer;

    MediaLineChart(MediaView mediaView, ArcGISPopupStyle popupStyle) throws MediaException {
        super(new org.achartengine.internal.model.XYDataset(), new XYMultipleSeriesRenderer());
        this.mediaView = mediaView;
        PopupChartMediaValue value = (PopupChartMediaValue) mediaView.mediaInfo.getValue();

        // The renderer field must be set before applyStyle below, which writes through it.
        renderer = getRenderer();
        renderer.setShowLegend(false);
        renderer.setPointSize(5.0F);
        renderer.setMargins(MediaView.getChartMargins());
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);

        applyStyle(popupStyle, STYLE_ELEMENT.MEDIA_VALUES);
        popupStyle.registerStylable(this);

        // One color and one point style give exactly one series renderer for the single series
        // built below.
        final int[] colors = new int[]{Color.RED};
        PointStyle[] styles = new PointStyle[]{PointStyle.DIAMOND};
        final int numVals = colors.length;
        for (int i = 0; i < numVals; i++) {
            org.achartengine.internal.renderer.XYSeriesRenderer r = new org.achartengine.internal.renderer.XYSeriesRenderer();
            r.setFillPoints(true);
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }

        org.achartengine.internal.model.XYDataset dataset = getDataset();
        org.achartengine.internal.model.XYSeries series = new org.achartengine.internal.model.XYSeries(
                mediaView.mediaInfo.getTitle());

        String[] fields = value.getFields();
        double[] vals = new double[fields.length];
        double[] indices = new double[fields.length];

        for (int i = 0; i < vals.length; i++) {
            indices[i] = i + 1;
            Object oValue = mediaView.popup.graphic.getAttributeValue(fields[i]);
            // A null attribute plots as 0. Other values are parsed from their text and rounded
            // half-up to one decimal, e.g. "2.45" becomes 2.5. Text that is not a decimal number
            // fails the chart.
            try {
                vals[i] = oValue == null ? 0 : new BigDecimal(oValue.toString()).setScale(1, RoundingMode.HALF_UP).doubleValue();
            } catch (NumberFormatException e) {
                throw new MediaException(mediaView, "Invalid chart");
            }

        }

        // min starts at 0 and max at the smallest positive double, so the y axis always reaches
        // down to 0 or lower. With no positive values, max stays at that tiny double, giving a y
        // maximum of about 1.
        double min = 0;
        double max = Double.MIN_VALUE;
        int length = vals.length;
        for (int i = 0; i < length; i++) {
            if (vals[i] > max)
                max = vals[i];
            if (vals[i] < min)
                min = vals[i];
            series.add(indices[i], vals[i]);
        }

        dataset.addSeries(series);

        double index = 1;
        for (String name : value.getFields()) {
            PopupFieldInfo info = mediaView.popup.popupInfo == null ? null : mediaView.popup.popupInfo.getFieldInfo(name);
            String newName = (info != null && info.getLabel() != null) ? info.getLabel() : name;
            renderer.addXTextLabel(index, newName);
            index++;
        }
        // Half a unit of padding on each side keeps the end points off the edges: 3 fields give x
        // from 0.5 to 3.5. With values 3.2, -1 and 5, the y axis spans -1 to 6.
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(length + 0.5);
        renderer.setYAxisMin(min);
        renderer.setYAxisMax(max + 1);
        // Zero numeric x labels leaves only the field-name labels added above.
        renderer.setXLabels(0);
        renderer.setYLabels(length + 1);
    }


    @Override
    public Set<STYLE_ELEMENT> getRegisteredStyle() {
        return EnumSet.of(STYLE_ELEMENT.MEDIA_VALUES);
    }

    /**
     * Reads only the chart-values settings, whatever element is passed. Called once from the
     * constructor and reachable for later style changes through the registration there.
     */
    @Override
    public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element) {
        renderer.setLabelsTextSize(style.getMediaChartValuesFontSize());
        renderer.setLegendTextSize(style.getMediaChartValuesFontSize());

        renderer.setTextTypeface(style.getMediaChartValuesFontType(), style.getMediaChartValuesFontStyle());

        renderer.setAxesColor(style.getMediaChartValuesColor());
        renderer.setLabelsColor(style.getMediaChartValuesColor());
    }
}
