// Stand-in for the mapping library's attachment description: {"id":..,"name":..,"size":..,"contentType":..}.
package com.esri.core.map;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class AttachmentInfo {
    private final JsonNode node;

    private AttachmentInfo(JsonNode node) {
        this.node = node;
    }

    public int getId() {
        return node.path("id").asInt(-1);
    }

    public String getName() {
        return node.path("name").getTextValue();
    }

    public long getSize() {
        return node.path("size").asLong();
    }

    public String getContentType() {
        return node.path("contentType").getTextValue();
    }

    /** Reads the attachment object the parser is on, up to its end. */
    public static AttachmentInfo fromJson(JsonParser jp) throws IOException {
        return new AttachmentInfo(new ObjectMapper().readTree(jp));
    }
}
