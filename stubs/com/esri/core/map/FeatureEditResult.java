// Stand-in for the mapping library's result of one edit: {"objectId":..,"success":..,"error":{..}}.
// The feature layer stand-in reads the object id and success of each.
package com.esri.core.map;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class FeatureEditResult {
    private final JsonNode node;

    private FeatureEditResult(JsonNode node) {
        this.node = node;
    }

    public int getObjectId() {
        return node.path("objectId").asInt(-1);
    }

    public boolean isSuccess() {
        return node.path("success").asBoolean();
    }

    /** Reads the result object the parser is on, up to its end. */
    public static FeatureEditResult fromJson(JsonParser jp) throws IOException {
        return new FeatureEditResult(new ObjectMapper().readTree(jp));
    }
}
