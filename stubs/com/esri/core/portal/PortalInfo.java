// Stand-in for the mapping library's portal description: the organization id and the version.
package com.esri.core.portal;

import org.codehaus.jackson.JsonNode;

public class PortalInfo {
    private final JsonNode node;

    PortalInfo(JsonNode node) {
        this.node = node;
    }

    public String getOrganizationId() {
        return node.path("id").getTextValue();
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
