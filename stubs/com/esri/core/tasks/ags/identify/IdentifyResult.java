// Stand-in for the mapping library's identify result:
// {"layerId":..,"layerName":..,"value":..,"displayFieldName":..,"attributes":{..},"geometry":{..}}.
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class IdentifyResult {
    private int layerId;
    private String layerName;
    private String value;
    private Map<String, Object> attributes;
    private Geometry geometry;

    /** Reads the result object the parser is on, up to its end, into this result. */
    public IdentifyResult readJson(JsonParser jp) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode node = mapper.readTree(jp);
        layerId = node.path("layerId").asInt();
        layerName = node.path("layerName").getTextValue();
        value = node.path("value").asText();
        attributes = mapper.readValue(node.path("attributes"), LinkedHashMap.class);
        geometry = node.has("geometry") ? GeometryEngine.jsonToGeometry(JsonUtil.parserAt(node.path("geometry")))
                .getGeometry() : null;
        return this;
    }

    public String getLayerName() {
        return layerName;
    }

    public String getValue() {
        return value;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
