// Stand-in for the mapping library's KML network link of a converted KML document:
// {"name":..,"href":..,"refreshMode":..}.
package com.esri.core.internal.value;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class KMLNetworkLink {
    private final JsonNode node;

    private KMLNetworkLink(JsonNode node) {
        this.node = node;
    }

    public static KMLNetworkLink fromJson(JsonParser jp) throws IOException {
        return new KMLNetworkLink(new ObjectMapper().readTree(jp));
    }

    /** The address of the linked KML. */
    public String getHref() {
        return node.path("href").getTextValue();
    }

    /** onChange, onInterval or onExpire; null for a link loaded once. */
    public String getRefreshMode() {
        return node.path("refreshMode").getTextValue();
    }

    /** Seconds between readings of an onInterval link; 0 when none is given. */
    public double getRefreshInterval() {
        return node.path("refreshInterval").asDouble();
    }
}
