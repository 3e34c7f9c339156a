// Stand-in for the mapping library's portal description: the organization id, the version and the
// organization's thumbnail.
package com.esri.core.portal;

import org.codehaus.jackson.JsonNode;

import unnamed.PortalInfoTaskAdapter;

public class PortalInfo {
    private final JsonNode node;
    private final Portal portal;

    PortalInfo(JsonNode node, Portal portal) {
        this.node = node;
        this.portal = portal;
    }

    public String getOrganizationId() {
        return node.path("id").getTextValue();
    }

    /** GET <portal>/portals/<id>/resources/<thumbnail>. */
    public void fetchThumbnail(PortalListener<byte[]> listener) {
        portal.fetchBytes("/portals/" + getOrganizationId() + "/resources/" + node.path("thumbnail").asText(),
                new PortalInfoTaskAdapter(this, listener));
    }

    /** "currentVersion" as a number, e.g. "1.6.2" gives 1.62. */
    double getVersion() {
        String[] parts = node.path("currentVersion").asText().split("\\.");
        try {
            return parts.length > 1 ? Double.parseDouble(parts[0] + "." + parts[1] + (parts.length > 2 ? parts[2] : ""))
                    : Double.parseDouble(parts[0]);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
}
