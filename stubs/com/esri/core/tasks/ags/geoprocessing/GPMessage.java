// Stand-in for the mapping library's geoprocessing message: {"type":..,"description":..}.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonNode;

public class GPMessage {
    private final String type;
    private final String description;

    private GPMessage(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /** The "messages" array of a reply; an empty array when absent. */
    static GPMessage[] fromArray(JsonNode array) {
        GPMessage[] messages = new GPMessage[array.size()];
        for (int i = 0; i < messages.length; i++)
            messages[i] = new GPMessage(array.get(i).path("type").asText(), array.get(i).path("description").asText());
        return messages;
    }

    @Override
    public String toString() {
        return type + ": " + description;
    }
}
