// Stand-in for the mapping library's portal group: its JSON description and its portal.
package com.esri.core.portal;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class PortalGroup {
    private final JsonNode node;
    private final Portal portal;

    private PortalGroup(JsonNode node, Portal portal) {
        this.node = node;
        this.portal = portal;
    }

    public String getTitle() {
        return node.path("title").getTextValue();
    }

    public static PortalGroup fromJson(JsonParser jp, Portal portal) throws IOException {
        return new PortalGroup(new ObjectMapper().readTree(jp), portal);
    }
}
