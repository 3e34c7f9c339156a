// Stand-in for the mapping library's value of a network attribute parameter:
// {"attributeName":..,"parameterName":..,"value":..}.
package com.esri.core.tasks.ags.na;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class AttributeParameterValue {
    private final JsonNode node;

    private AttributeParameterValue(JsonNode node) {
        this.node = node;
    }

    public static AttributeParameterValue fromJson(JsonParser jp) throws IOException {
        return new AttributeParameterValue(new ObjectMapper().readTree(jp));
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
