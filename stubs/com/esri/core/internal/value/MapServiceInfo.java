// Stand-in for the mapping library's map service description (<service>?f=json) used by web map
// loading and service layers' init: getSpatialReference() its spatial reference, getTileInfo() its tile scheme (null for a dynamic
// service), getFullExtent() its full extent.
package com.esri.core.internal.value;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class MapServiceInfo {
    private final JsonNode node;
    private final SpatialReference spatialReference;

    private MapServiceInfo(JsonNode node) throws IOException {
        this.node = node;
        this.spatialReference = SpatialReference.fromJson(JsonUtil.parserAt(node.path("spatialReference")));
    }

    /** Reads the whole reply and closes the parser. */
    public static MapServiceInfo fromJson(JsonParser jp) throws IOException {
        return new MapServiceInfo(JsonUtil.readReply(jp));
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** The "tileInfo" object; null when the service is not cached. */
    public JsonNode getTileInfo() {
        return node.get("tileInfo");
    }

    /** The "fullExtent" envelope; null when the service tells none. */
    public Envelope getFullExtent() throws IOException {
        return node.has("fullExtent") ? (Envelope) GeometryEngine.jsonToGeometry(JsonUtil.parserAt(node.get("fullExtent"))).getGeometry() : null;
    }
}
