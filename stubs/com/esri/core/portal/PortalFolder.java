// Stand-in for the mapping library's folder of a portal user's content.
package com.esri.core.portal;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class PortalFolder {
    private final JsonNode node;

    private PortalFolder(JsonNode node) {
        this.node = node;
    }

    public String getTitle() {
        return node.path("title").getTextValue();
    }

    public static PortalFolder fromJson(JsonParser jp) throws IOException {
        return new PortalFolder(new ObjectMapper().readTree(jp));
    }
}
