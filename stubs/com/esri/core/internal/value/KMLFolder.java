// Stand-in for the mapping library's KML folder of a converted KML document. The project's
// classes only collect these, and read none of their members, so nothing of the value is kept.
package com.esri.core.internal.value;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class KMLFolder {
    public static KMLFolder fromJson(JsonParser jp) throws IOException {
        jp.skipChildren();
        return new KMLFolder();
    }
}
