// Stand-in for the mapping library's result of a synchronous geoprocessing run:
// {"results":[{"paramName":..,"value":..}],"messages":[..]}.
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class GPResultResource {
    private GPParameter[] outputParameters;
    private GPMessage[] messages;

    public GPParameter[] getOutputParameters() {
        return outputParameters;
    }

    public GPMessage[] getMessages() {
        return messages;
    }

    /** Reads the whole reply and closes the parser. */
    public static GPResultResource fromJson(JsonParser jp) throws IOException {
        JsonNode node = JsonUtil.readReply(jp);
        GPResultResource result = new GPResultResource();
        JsonNode results = node.path("results");
        result.outputParameters = new GPParameter[results.size()];
        for (int i = 0; i < results.size(); i++)
            result.outputParameters[i] = new GPParameter(results.get(i).path("paramName").asText(),
                    results.get(i).path("value"));
        result.messages = GPMessage.fromArray(node.path("messages"));
        return result;
    }
}
