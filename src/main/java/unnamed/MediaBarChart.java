/*
 * Builds a one-series achartengine bar chart from a popup's chart media. Each field listed in the
 * chart value becomes one bar: its caption is the popup field label when there is one, and its
 * height is the graphic's attribute. The constructor fills the dataset and renderer and sets the
 * axis ranges from the values. applyStyle sets fonts and colors and rebuilds one series renderer
 * per field from the style's color ramp. A non-numeric value raises MediaException.
 */
package unnamed;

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

import org.achartengine.internal.chart.BarChart;
import org.achartengine.internal.renderer.XYMultipleSeriesRenderer;

public final class MediaBarChart extends BarChart implements Stylable
{
    private static final long serialVersionUID = 1L;
    final MediaView mediaView;
    
    private XYMultipleSeriesRenderer renderer;
    /**
     * This is 0 when the chart value lists no fields. It sizes the x range, the y label count and
     * the color renderers.
     */
    private int fieldCount;

    public MediaBarChart(MediaView mediaView, ArcGISPopupStyle style, boolean vertical) throws MediaException
    {
        super(new org.achartengine.internal.model.XYDataset(), new XYMultipleSeriesRenderer(), BarChart.Type.DEFAULT);

        this.mediaView = mediaView;
        PopupChartMediaValue chartValue = (PopupChartMediaValue)mediaView.mediaInfo.getValue();
        fieldCount = chartValue.getFields() == null ? 0 : chartValue.getFields().length;

        // applyStyle uses renderer and fieldCount, so both are set before the style is applied.
        renderer = getRenderer();
        
        applyStyle(style, STYLE_ELEMENT.MEDIA_VALUES);
        style.registerStylable(this);

        // true maps to HORIZONTAL orientation and false to VERTICAL. MediaLoader passes true for
        // column charts and false for bar charts.
        renderer.setOrientation(vertical ? XYMultipleSeriesRenderer.Orientation.HORIZONTAL : XYMultipleSeriesRenderer.Orientation.VERTICAL);
        renderer.setZoomEnabled(false);
        renderer.setShowLegend(false);
        renderer.setMargins(MediaView.getChartMargins());
        renderer.setBarSpacing(0.2d);

        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);

        // minY starts at 0, so the y range always includes zero. maxY starts at Double.MIN_VALUE,
        // the smallest positive double, so if no value is positive the top stays just above zero.
        // Example: values 3, -2 and 5 give a range of -2 to 5.
        double minY = 0, maxY = Double.MIN_VALUE;

        org.achartengine.internal.model.XYDataset dataSet = getDataset();
        
        if (fieldCount > 0)
        {
            org.achartengine.internal.model.CategorySeries series = new org.achartengine.internal.model.CategorySeries(mediaView.mediaInfo.getTitle());

            int i = 0;
            
            for (String fieldName : chartValue.getFields())
            {
                PopupFieldInfo fieldDesc = (mediaView.popup.popupInfo == null ? null : mediaView.popup.popupInfo.getFieldInfo(fieldName));
                String fieldCaption = fieldName;
                
                if (fieldDesc != null && fieldDesc.getLabel() != null)
                    fieldCaption = fieldDesc.getLabel();

                Object o = mediaView.popup.graphic.getAttributeValue(fieldName);
                // A null attribute counts as 0. Other values are parsed from their string form and
                // rounded half up to one decimal: 2.45 gives 2.5, 2.44 gives 2.4. Text that is not a
                // number fails the chart.
                double value;
                try
                {
                    value = o == null ? 0 : new BigDecimal(o.toString()).setScale(1, RoundingMode.HALF_UP).doubleValue();
                }
                catch (NumberFormatException e)
                {
                    throw new MediaException(mediaView, "Invalid chart");
                }
        
                // Bar i sits at x = i + 1. With three fields the captions land at 1, 2 and 3, and
                // the x axis set below runs from 0.5 to 3.5, leaving half a slot on each side.
                renderer.addXTextLabel(i + 1.0, fieldCaption);
                series.add(value);
                
                maxY = (value > maxY ? value : maxY);
                minY = (value < minY ? value : minY);
                
                i++;
            }

            dataSet.addSeries(series.toXYSeries());
        }
            
        renderer.setXAxisMin(0.5);
        renderer.setYAxisMin(minY);
        renderer.setYAxisMax(maxY);
        renderer.setXAxisMax(fieldCount + 0.5);
        // Numeric x labels are turned off, and the captions added with addXTextLabel name the
        // bars.
        renderer.setXLabels(0);
        renderer.setYLabels(fieldCount);
    }

	@Override
	public final Set<STYLE_ELEMENT> getRegisteredStyle()
    {
        return EnumSet.of(STYLE_ELEMENT.MEDIA_VALUES);
    }

    @Override
    public final void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element)
    {
        renderer.setLabelsTextSize(style.getMediaChartValuesFontSize());
        renderer.setTextTypeface(style.getMediaChartValuesFontType(), style.getMediaChartValuesFontStyle());
        renderer.setAxesColor(style.getMediaChartValuesColor());
        renderer.setLabelsColor(style.getMediaChartValuesColor());

        // The series renderers of an earlier style are dropped before the new ones are added.
        for (int i = renderer.getSeriesRendererCount() - 1; i >= 0; i--)
            renderer.removeSeriesRenderer(renderer.getSeriesRendererAt(i));
        // Each field index gets one renderer from the style's color ramp: fill from its first
        // entry and edge from its second.
        for (int i = 0; i < fieldCount; i++)
        {
            int[] colors = style.getColorRamp(i);
            org.achartengine.internal.renderer.SeriesRenderer simpleRenderer = new org.achartengine.internal.renderer.SeriesRenderer();
            simpleRenderer.setColor(colors[0]);
            simpleRenderer.setEdgeColor(colors[1]);
            renderer.addSeriesRenderer(simpleRenderer);
        }
    }
}
