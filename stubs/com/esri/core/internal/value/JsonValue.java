// Stand-in for the mapping library's generic JSON value: the whole reply as a tree.
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class JsonValue {
    private final JsonNode node;

    private JsonValue(JsonNode node) {
        this.node = node;
    }

    /** Reads the next value of the parser (a fresh parser reads the whole document) and closes it. */
    public static JsonValue fromJson(JsonParser jp) throws IOException {
        return new JsonValue(JsonUtil.readReply(jp));
    }

    public JsonNode getNode() {
        return node;
    }
}
