// Stand-in for the mapping library's message of a network analysis solve: {"type":..,"description":..}.
package com.esri.core.tasks.ags.na;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class NAMessage {
    private final JsonNode node;

    private NAMessage(JsonNode node) {
        this.node = node;
    }

    public static NAMessage fromJson(JsonParser jp) throws IOException {
        return new NAMessage(new ObjectMapper().readTree(jp));
    }

    @Override
    public int hashCode() {
        return node.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NAMessage && node.equals(((NAMessage) obj).node);
    }
}
