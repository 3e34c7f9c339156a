// Stand-in for the mapping library's graphic: a geometry, a symbol and attributes, read from
// feature JSON {"geometry":{..},"attributes":{..}}.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.symbol.Symbol;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class Graphic implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Geometry geometry;
    private final Symbol symbol;
    private final Map<String, Object> attributes;

    public Graphic(Geometry geometry, Symbol symbol) {
        this(geometry, symbol, null, null);
    }

    /** The info template is not kept; popups are built from the attributes. */
    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes, Object infoTemplate) {
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes != null ? attributes : new LinkedHashMap<String, Object>();
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    /** Reads a feature object; null when the value is not an object. */
    public static Graphic fromJson(JsonParser jp) throws IOException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        Geometry geometry = null;
        Map<String, Object> attributes = null;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            if ("geometry".equals(name)) {
                MapGeometry mg = GeometryEngine.jsonToGeometry(jp);
                geometry = mg == null ? null : mg.getGeometry();
            } else if ("attributes".equals(name) && jp.getCurrentToken() == JsonToken.START_OBJECT) {
                attributes = new ObjectMapper().readValue(jp, new TypeReference<LinkedHashMap<String, Object>>() {
                });
            } else {
                jp.skipChildren();
            }
        }
        return new Graphic(geometry, null, attributes, null);
    }
}
