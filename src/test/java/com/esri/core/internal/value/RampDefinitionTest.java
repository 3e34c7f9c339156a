/*
 * Writes a RampDefinition into an open JSON object, then checks the members it writes and how
 * algorithm names are parsed.
 */
package com.esri.core.internal.value;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.junit.Test;

/** A colour ramp's JSON, as the renderers that hold one write it. */
public class RampDefinitionTest {

    @Test
    public void writesColoursAsRgbaAndTheAlgorithmById() throws Exception {
        RampDefinition ramp = new RampDefinition(0xFF0000FF, 0x80FF8000, RampDefinition.Algorithm.CIELab);
        StringWriter out = new StringWriter();
        JsonGenerator g = new JsonFactory().createJsonGenerator(out);
        g.writeStartObject();
        ramp.writeJson(g);
        g.writeEndObject();
        g.close();

        // Colours go in as ARGB ints and come out as [r,g,b,a]: 0x80FF8000 becomes
        // [255,128,0,128], with the alpha moved last.
        assertEquals("{\"fromColor\":[0,0,255,255],\"toColor\":[255,128,0,128],\"algorithm\":\"esriCIELabAlgorithm\"}",
                out.toString());
        assertEquals(RampDefinition.Algorithm.CIELab, RampDefinition.Algorithm.fromString("esriCIELabAlgorithm"));
        // fromString accepts only the esri-prefixed id; the bare enum name gives null.
        assertEquals(null, RampDefinition.Algorithm.fromString("CIELab"));
    }
}
