// Stand-in for the mapping library's description of a geocode service (<locator>?f=json): its
// address fields, single-line field and spatial reference.
package com.esri.core.tasks.ags.geocode;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class LocatorServiceInfo {
    private final JsonNode node;

    private LocatorServiceInfo(JsonNode node) {
        this.node = node;
    }

    public static LocatorServiceInfo fromJson(JsonParser jp) throws IOException {
        return new LocatorServiceInfo(JsonUtil.readReply(jp));
    }
}
