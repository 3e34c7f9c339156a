// Stand-in for the mapping library's portal item: its JSON description and the portal it came from,
// its data and the items related to it.
package com.esri.core.portal;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.requests.PortalRequestParams;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

import unnamed.PortalItemDataTaskAdapter;
import unnamed.PortalItemListTaskAdapter;

public class PortalItem {
    final JsonNode node;
    private final Portal portal;

    PortalItem(JsonNode node, Portal portal) {
        this.node = node;
        this.portal = portal;
    }

    public String getTitle() {
        return node.path("title").getTextValue();
    }

    public Portal getPortal() {
        return portal;
    }

    /** Reads the item object the parser is on. */
    public static PortalItem fromJson(JsonParser jp, Portal portal) throws IOException {
        return new PortalItem(new ObjectMapper().readTree(jp), portal);
    }

    /** GET <portal>/content/items/<id>; null when the portal knows no such item. */
    public static PortalItem fetchItem(Portal portal, String itemId) throws IOException {
        JsonNode node = JsonUtil.readReply(
                JsonRequestHandler.getJson(portal.getUrl() + "/content/items/" + itemId, null, portal.getCredentials()));
        return node.has("id") ? new PortalItem(node, portal) : null;
    }

    /** GET <portal>/content/items/<id>/data, the item's own JSON (e.g. a web map). */
    JsonNode fetchData() throws IOException {
        return JsonUtil.readReply(JsonRequestHandler.getJson(
                portal.getUrl() + "/content/items/" + node.path("id").getTextValue() + "/data", null,
                portal.getCredentials()));
    }

    /** The bytes of GET <portal>/content/items/<id>/data (e.g. a web map's JSON, a CSV file). */
    public void fetchData(PortalListener<byte[]> listener) {
        portal.fetchBytes("/content/items/" + node.path("id").getTextValue() + "/data", new PortalItemDataTaskAdapter(this, listener));
    }

    /** GET <portal>/content/items/<id>/relatedItems: the items related to this one by type, in the direction. */
    public void fetchRelatedItems(PortalRelationshipType type, PortalRelationshipDirection direction,
            PortalListener<List<PortalItem>> listener) {
        PortalRequestParams params = new PortalRequestParams(portal);
        params.setRelationshipType(type);
        params.setDirection(direction);
        Portal.POOL.submit(new Portal.JsonTask<List<PortalItem>>(portal, "/content/items/" + node.path("id").getTextValue() + "/relatedItems",
                params.generateParams(), new PortalItemListTaskAdapter(this, listener)) {
            private static final long serialVersionUID = 1L;

            @Override
            List<PortalItem> read(JsonNode reply) {
                List<PortalItem> items = new ArrayList<PortalItem>();
                for (JsonNode n : reply.path("relatedItems"))
                    items.add(new PortalItem(n, portal));
                return items;
            }
        });
    }
}
