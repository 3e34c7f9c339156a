// Stand-in for the mapping library's description of a geocode service (<locator>?f=json): its
// address fields, single-line field and spatial reference, read by the callers of Locator.getInfo().
package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

    /** The names of the service's address fields, in its order. */
    public List<String> getAddressFields() {
        List<String> names = new ArrayList<String>();
        for (JsonNode field : node.path("addressFields"))
            names.add(field.path("name").getTextValue());
        return names;
    }

    /** The name of the single-line address field; null when the service has none. */
    public String getSingleLineAddressField() {
        return node.path("singleLineAddressField").path("name").getTextValue();
    }

    public SpatialReference getSpatialReference() throws IOException {
        return node.has("spatialReference") ? SpatialReference.fromJson(JsonUtil.parserAt(node.path("spatialReference")))
                : null;
    }
}
