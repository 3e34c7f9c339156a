// Stand-in for the mapping library's popup text format: fills {field} names with the popup's attribute values.
package com.esri.android.map.popup;

import com.esri.core.map.FeatureType;

import java.text.DateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArcGISValueFormat {
    public static final DateFormat a = DateFormat.getDateInstance();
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
        if (text == null || popup.b == null)
            return text;
        Matcher m = FIELD.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Object v = popup.b.getAttributeValue(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(v == null ? "" : v.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    public String a(FeatureType type, String text) {
        return formatValue(type, text, null);
    }
}
