// Stand-in for the mapping library's popup text format: fills {field} names with the popup's attribute values,
// a date field's as a date.
package com.esri.android.map.popup;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;

import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DomainType;

public class ArcGISValueFormat {
    public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance();
    private static final Pattern FIELD = Pattern.compile("\\{([^{}]+)\\}");
    private final Popup popup;

    public ArcGISValueFormat(Popup popup) {
        this.popup = popup;
    }

    public String formatValue(String text, Object value) {
        return formatValue(popup.mFeatureType, text, value);
    }

    /** The callers pass no value and a type only for the name's sake: the text's fields come from the popup's graphic. */
    public String formatValue(FeatureType type, String text, Object value) {
        if (text == null || popup.graphic == null)
            return text;
        Matcher m = FIELD.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(format(m.group(1), popup.graphic.getAttributeValue(m.group(1)))));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** A field's value as text: a DATE field's (of the popup's layer) milliseconds as a date in DATE_FORMAT. */
    public String format(String fieldName, Object value) {
        Field field = popup.popupInfo instanceof ArcGISPopupInfo ? ((ArcGISPopupInfo) popup.popupInfo).getField(fieldName) : null;
        if (value instanceof Number && field != null && field.getDomainType() == DomainType.DATE)
            return DATE_FORMAT.format(new Date(((Number) value).longValue()));
        return value == null ? "" : value.toString();
    }

    public String formatText(FeatureType type, String text) {
        return formatValue(type, text, null);
    }
}
