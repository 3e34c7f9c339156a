package unnamed;

import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISPopupStyle;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;

import java.util.EnumSet;
import java.util.Set;

/**
 * The view that displays a field value of popup.
 */
public final class FieldValueView extends TextView implements Stylable {

    /**
     * Constructs a TextView object with the given properties. By default, the
     * field value is expected to be linkified.
     * 
     * @param context
     *            the context to which this view belongs to
     * @param fieldValue
     *            the field value
     * @param style
     *            a reference to ArcGISPopupStyle
     */
   public FieldValueView(Context context, String fieldValue,
			ArcGISPopupStyle style) {
		super(context);
		// Padding is in pixels: left, top, right, bottom.
		setPadding(0, 13, 10, 5);// left, top, right, bottom
		// The style is applied before the text is set, and registration comes last so later style
		// changes reach a fully built view.
		applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
		setText(fieldValue);
		setGravity(Gravity.CENTER_VERTICAL);
		// Runs after setText because Linkify scans the current text. Web URLs become clickable
		// links.
		Linkify.addLinks(this, Linkify.WEB_URLS);
		style.registerStylable(this);
	}

	@Override
	public Set<STYLE_ELEMENT> getRegisteredStyle() {
		return EnumSet.of(STYLE_ELEMENT.FIELD_VALUE);
	}

	@Override
	public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT e) {
		// Font size is in dip, so it scales with screen density.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFieldValueFontSize());
		setTypeface(style.getFieldValueFontType(), style.getFieldValueFontStyle());
		setTextColor(style.getFieldValueColor());

	}

}
