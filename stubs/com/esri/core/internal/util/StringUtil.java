// Stand-in for the mapping library's string helper.
package com.esri.core.internal.util;

public class StringUtil {
    private StringUtil() {
    }

    /** {"a","b"} with "," gives "a,b"; null gives null. */
    public static String join(String[] values, String separator) {
        if (values == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0)
                sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
