// Stand-in for the mapping library's KML ground overlay of a converted KML document: an image
// laid over an extent, {"name":..,"href":..,"visibility":..,"drawOrder":..,"rotation":..,"extent":{..}}.
package com.esri.core.internal.value;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Getters read the kept reply tree on demand, and the extent is parsed once when built; a missing
 * rotation or drawOrder gives 0, and a missing visibility gives true.
 */
public class KMLGroundOverlay {
    private final JsonNode node;
    private final MapGeometry extent;

    private KMLGroundOverlay(JsonNode node) throws IOException {
        this.node = node;
        this.extent = GeometryEngine.jsonToGeometry(JsonUtil.parserAt(node.path("extent")));
    }

    public static KMLGroundOverlay fromJson(JsonParser jp) throws IOException {
        return new KMLGroundOverlay(new ObjectMapper().readTree(jp));
    }

    /** The image address. */
    public String getHref() {
        return node.path("href").getTextValue();
    }

    public Envelope getExtent() {
        return extent == null ? null : (Envelope) extent.getGeometry();
    }

    public SpatialReference getSpatialReference() {
        return extent == null ? null : extent.getSpatialReference();
    }

    public int getDrawOrder() {
        return node.path("drawOrder").asInt();
    }

    public String getName() {
        return node.path("name").getTextValue();
    }

    /** Degrees counter-clockwise. */
    public float getRotation() {
        return (float) node.path("rotation").asDouble();
    }

    public boolean isVisible() {
        return node.path("visibility").asBoolean(true);
    }
}
