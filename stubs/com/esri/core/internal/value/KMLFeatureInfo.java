// Stand-in for the mapping library's KML feature description of a converted KML document. The project's
// classes only collect these, and read none of their members, so nothing of the value is kept.
package com.esri.core.internal.value;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class KMLFeatureInfo {
    public static KMLFeatureInfo fromJson(JsonParser jp) throws IOException {
        jp.skipChildren();
        return new KMLFeatureInfo();
    }
}
