// Stand-in for the mapping library's portal group: its JSON description and its portal, and its thumbnail.
package com.esri.core.portal;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

import unnamed.PortalGroupTaskAdapter;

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

    /** GET <portal>/community/groups/<id>/info/<thumbnail>. */
    public void fetchThumbnail(PortalListener<byte[]> listener) {
        portal.fetchBytes("/community/groups/" + node.path("id").asText() + "/info/" + node.path("thumbnail").asText(),
                new PortalGroupTaskAdapter(this, listener));
    }

    public static PortalGroup fromJson(JsonParser jp, Portal portal) throws IOException {
        return new PortalGroup(new ObjectMapper().readTree(jp), portal);
    }
}
