// Stand-in for the mapping library's result of one edit: {"objectId":..,"success":..,"error":{..}}.
// The project's classes pass the results on and read none of their members.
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

    /** Reads the result object the parser is on, up to its end. */
    public static FeatureEditResult fromJson(JsonParser jp) throws IOException {
        return new FeatureEditResult(new ObjectMapper().readTree(jp));
    }
}
