// Stand-in for the mapping library's JSON helpers (Jackson 1.x): object checks, geometry type
// names, colours, graphics and extents.
package com.esri.core.internal.util;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtil {
    private static final JsonFactory FACTORY = new JsonFactory();
    private static final String[] GEOMETRY_TYPES = { "esriGeometryPoint", "esriGeometryMultipoint",
            "esriGeometryLine", "esriGeometryPolyline", "esriGeometryPolygon", "esriGeometryEnvelope" };

    private JsonUtil() {
    }

    /** Moves a fresh parser onto its first token; true when the current token starts an object. */
    public static boolean startsWithObject(JsonParser jp) throws IOException {
        if (jp == null)
            return false;
        if (jp.getCurrentToken() == null)
            jp.nextToken();
        return jp.getCurrentToken() == JsonToken.START_OBJECT;
    }

    /** Reads the whole reply and closes the parser. */
    public static JsonNode readReply(JsonParser jp) throws IOException {
        try {
            return new ObjectMapper().readTree(jp);
        } finally {
            jp.close();
        }
    }

    /** A parser on the first token of a JSON tree. */
    public static JsonParser parserAt(JsonNode node) throws IOException {
        JsonParser jp = node.traverse();
        jp.nextToken();
        return jp;
    }

    /** The constant whose toString() is the given service name; null when none is. */
    public static <E extends Enum<E>> E fromWireName(E[] values, String name) {
        for (E value : values) {
            if (value.toString().equals(name))
                return value;
        }
        return null;
    }

    public static JsonParser createParser(String json) throws IOException {
        return FACTORY.createJsonParser(json);
    }

    public static JsonGenerator createGenerator(Writer writer) throws IOException {
        return FACTORY.createJsonGenerator(writer);
    }

    /** "esriGeometryPolygon" gives POLYGON; unknown names give null. */
    public static Geometry.Type geometryTypeFromString(String name) {
        for (Geometry.Type type : Geometry.Type.values()) {
            if (GEOMETRY_TYPES[type.ordinal()].equals(name))
                return type;
        }
        return null;
    }

    public static String geometryTypeToString(Geometry.Type type) {
        return GEOMETRY_TYPES[type.ordinal()];
    }

    /** Writes an ARGB colour as [r,g,b,a]. */
    public static void writeColorField(JsonGenerator g, String name, int color) throws IOException {
        g.writeArrayFieldStart(name);
        g.writeNumber((color >> 16) & 0xff);
        g.writeNumber((color >> 8) & 0xff);
        g.writeNumber(color & 0xff);
        g.writeNumber((color >>> 24) & 0xff);
        g.writeEndArray();
    }

    /** {"geometry":{..},"attributes":{..}}; the geometry only when asked for and present. */
    public static String graphicToJson(Graphic graphic, SpatialReference sr, boolean includeGeometry)
            throws IOException {
        StringWriter w = new StringWriter();
        JsonGenerator g = createGenerator(w);
        g.setCodec(new ObjectMapper());
        g.writeStartObject();
        if (includeGeometry && graphic.getGeometry() != null) {
            g.writeFieldName("geometry");
            g.writeRawValue(GeometryEngine.geometryToJson(sr, graphic.getGeometry()));
        }
        g.writeObjectFieldStart("attributes");
        for (Map.Entry<String, Object> e : graphic.getAttributes().entrySet()) {
            g.writeObjectField(e.getKey(), e.getValue());
        }
        g.writeEndObject();
        g.writeEndObject();
        g.close();
        return w.toString();
    }
}
