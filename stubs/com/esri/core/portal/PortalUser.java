// Stand-in for the mapping library's portal user: its JSON description and its portal, its content
// (PortalUserContentTask) and its thumbnail.
package com.esri.core.portal;

import com.esri.core.internal.tasks.requests.PortalRequestParams;
import com.esri.core.internal.tasks.requests.PortalUserContentTask;

import org.codehaus.jackson.JsonNode;

import unnamed.PortalUserContentTaskAdapter;
import unnamed.PortalUserDataTaskAdapter;

public class PortalUser {
    private final JsonNode node;
    private final Portal portal;

    PortalUser(JsonNode node, Portal portal) {
        this.node = node;
        this.portal = portal;
    }

    /** The user's items and folders at the root (folderId null), or the items of one folder. */
    public void fetchContent(String folderId, PortalListener<PortalUserContent> listener) {
        Portal.POOL.submit(new PortalUserContentTask(new PortalRequestParams(portal), portal.getUrl(),
                node.path("username").asText(), folderId, portal.getCredentials(), new PortalUserContentTaskAdapter(this, listener)));
    }

    /** GET <portal>/community/users/<name>/info/<thumbnail>. */
    public void fetchThumbnail(PortalListener<byte[]> listener) {
        portal.fetchBytes("/community/users/" + node.path("username").asText() + "/info/" + node.path("thumbnail").asText(),
                new PortalUserDataTaskAdapter(this, listener));
    }
}
