// Stand-in for the mapping library's geoprocessing parameter: a name and a JSON value
// ({"paramName":..,"dataType":..,"value":..}).
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonNode;

public class GPParameter {
    private final String paramName;
    private final JsonNode value;

    public GPParameter(String paramName, JsonNode value) {
        this.paramName = paramName;
        this.value = value;
    }

    public String getParamName() {
        return paramName;
    }

    /** The value as a request parameter: text as is, anything else as JSON. */
    public String generateValueParams() {
        return value.isTextual() ? value.getTextValue() : value.toString();
    }
}
