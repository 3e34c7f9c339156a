/*
 * Builds a pie chart with one slice per field of a chart media item, each sized by that field's
 * attribute value and labeled with the field info's label when present. Construction fails with a
 * MediaException on a value that isn't numeric, on any negative value, or when no slice is
 * positive. Slice colors come from the popup style's color ramp and are rebuilt each time the
 * style is applied.
 */
package unnamed;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.popup.PopupChartMediaValue;
import com.esri.core.map.popup.PopupFieldInfo;

import java.util.EnumSet;
import java.util.Set;

/**
 * Used internally to create the pie chart for the popup chart media.
 */
public final class MediaPieChart extends org.achartengine.internal.chart.PieChart implements Stylable {
    private static final long serialVersionUID = 1L;
    final MediaView mediaView;
    /**
     * Number of pie slices
     */
    private int fieldCount = 0;

    private org.achartengine.internal.renderer.ChartRenderer renderer;
    public MediaPieChart(MediaView mediaView, ArcGISPopupStyle style) throws MediaException {
        super(new org.achartengine.internal.model.CategorySeries(mediaView.mediaInfo.getTitle()), new org.achartengine.internal.renderer.ChartRenderer());
        this.mediaView = mediaView;

        PopupChartMediaValue chartValue = (PopupChartMediaValue) mediaView.mediaInfo
                .getValue();
        // fieldCount must be known before applyStyle, which creates one slice renderer per field;
        // a null field list counts as 0.
        fieldCount = chartValue.getFields() == null ? 0 : chartValue
                .getFields().length;

        renderer = getRenderer();
        applyStyle(style, STYLE_ELEMENT.MEDIA_VALUES);
        style.registerStylable(this);
        renderer.setMargins(MediaView.getChartMargins());
        renderer.setShowLegend(false);
        org.achartengine.internal.model.CategorySeries dataset = getDataset();
        if (fieldCount > 0) {
            for (String field : chartValue.getFields()) {
                PopupFieldInfo info = mediaView.popup.popupInfo == null ? null : mediaView.popup.popupInfo.getFieldInfo(field);
                String label = info != null && info.getLabel() != null ? info
                        .getLabel() : field;
                Object oVal = mediaView.popup.graphic.getAttributeValue(field);
                // A null attribute counts as 0. Text that is not a number fails the chart.
                double val;
                try {
                    val = oVal == null ? 0 : Double.parseDouble(oVal
                            .toString());
                } catch (NumberFormatException e) {
                    throw new MediaException(mediaView, "Invalid chart");
                }
                // A single negative value fails the whole chart.
                if (val < 0) {
                throw new MediaException(mediaView, "Invalid chart");
                }
                dataset.add(label, val);
            }
        }
        // make sure there is at least 1 slice that has positive value
        boolean hasValues = false;
        // Zero-valued slices are allowed only alongside a positive one: values 0 and 3 pass, while
        // 0 and 0, or no fields at all, fail with "No values".
        for (int i = 0; i < dataset.getItemCount(); i++) {
            if (dataset.getValue(i) > 0) {
                hasValues = true;
                break;
            }
        }
        if (!hasValues) {
            throw new MediaException(mediaView, "No values");
        }

    }

    @Override
    public Set<STYLE_ELEMENT> getRegisteredStyle() {
        return EnumSet.of(STYLE_ELEMENT.MEDIA_VALUES);
    }

    /**
     * Rebuilds the slice renderers from scratch, so repeated calls keep exactly fieldCount of
     * them, one per slice.
     */
    @Override
    public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT type) {
        renderer.setLabelsTextSize(style.getMediaChartValuesFontSize());
        renderer.setTextTypeface(style.getMediaChartValuesFontType(),
                style.getMediaChartValuesFontStyle());
        renderer.setLabelsColor(style.getMediaChartValuesColor());

        // clear existing renderers for pie slices
        for (int i = renderer.getSeriesRendererCount() - 1; i >= 0; i--) {
            // Removing from the last index down keeps each remaining index valid as the count
            // shrinks.
            org.achartengine.internal.renderer.SeriesRenderer oldRenderer = renderer.getSeriesRendererAt(i);
            renderer.removeSeriesRenderer(oldRenderer);
        }
        // add renderers for pie slices based on new styles
        for (int i = 0; i < fieldCount; i++) {
            // Entry 0 of the ramp for slice i fills the slice and entry 1 colors its edge.
            int[] colorRamp = style.getColorRamp(i);
            org.achartengine.internal.renderer.SeriesRenderer newRenderer = new org.achartengine.internal.renderer.SeriesRenderer();
            newRenderer.setColor(colorRamp[0]);
            newRenderer.setEdgeColor(colorRamp[1]);
            renderer.addSeriesRenderer(newRenderer);
        }

    }

}
