/*
 * Solves service areas for two facilities against the replacement server and checks the default
 * parameters, the polygons produced per facility and break, and their ring geometry. rings reads a
 * polygon's rings through its JSON form, and eastOf turns a vertex into metres with an
 * equirectangular approximation.
 */
package com.esri.core.tasks.ags.na;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.Collections;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import server.ReplacementServer;

/** ServiceAreaTask against the replacement server's service area layer (TravelTime at 40 km/h). */
public class ServiceAreaTaskTest {

    @Test
    public void solvesRingsAroundFacilitiesForTheGivenBreaks() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            ServiceAreaTask task = new ServiceAreaTask(server.url(ReplacementServer.SERVICE_AREA));
            ServiceAreaParameters params = task.getDefaultParameters();
            // The service's defaults are read first; below, they are replaced by 2- and 3-minute
            // breaks.
            assertArrayEquals(new Double[] { 5.0, 10.0 }, params.getDefaultBreaks());
            assertEquals(Boolean.TRUE, params.getSplitPolygonsAtBreaks());

            NAFeaturesAsFeature facilities = new NAFeaturesAsFeature();
            facilities.getFeatures().add(new Graphic(new Point(115.8603, -31.9512), null,
                    Collections.<String, Object>singletonMap("Name", "Perth Station"), null));
            facilities.getFeatures().add(new Graphic(new Point(115.7486, -32.0567), null,
                    Collections.<String, Object>singletonMap("Name", "Fremantle Markets"), null));
            params.setFacilities(facilities);
            params.setDefaultBreaks(new Double[] { 2.0, 3.0 });
            params.setReturnFacilities(true);
            ServiceAreaResult result = task.solve(params);

            Graphic[] polygons = result.getServiceAreaPolygons().getGraphics();
            // Two facilities times two breaks, split at the breaks, gives four polygons; index 3
            // is the second facility's 2–3 minute ring.
            assertEquals(4, polygons.length);
            assertEquals(2, result.getFacilities().getGraphics().length);
            Graphic outer = polygons[3];
            assertEquals(2, outer.getAttributeValue("FacilityID"));
            assertEquals("Fremantle Markets : 2 - 3", outer.getAttributeValue("Name"));
            assertEquals(2.0, outer.getAttributeValue("FromBreak"));
            assertEquals(3.0, outer.getAttributeValue("ToBreak"));
            // A ring from 2 to 3 minutes: the outer edge 2000 m from the facility, the hole 1333 m.
            JsonNode rings = rings(outer);
            assertEquals(2, rings.size());
            // At 40 km/h a minute covers 666.7 m, so 3 minutes reach 2000 m and 2 minutes reach
            // 1333 m. The first vertex of each ring is taken to lie due east of the facility.
            assertEquals(2000, eastOf(115.7486, -32.0567, rings.get(0).get(0)), 1);
            assertEquals(1333, eastOf(115.7486, -32.0567, rings.get(1).get(0)), 1);
            assertEquals(1, rings(polygons[0]).size()); // 0 to 2 minutes: no hole
        } finally {
            server.stop();
        }
    }

    /**
     * Serialises the geometry to JSON with no spatial reference and returns its rings array, which
     * holds one array of [x, y] vertices per ring.
     */
    private static JsonNode rings(Graphic polygon) throws Exception {
        return new ObjectMapper().readTree(GeometryEngine.geometryToJson(null, polygon.getGeometry())).get("rings");
    }

    /** Metres east of (lon, lat) of a ring vertex [x, y]. */
    private static double eastOf(double lon, double lat, JsonNode vertex) {
        // Converts the longitude difference to radians, multiplies by the equatorial radius of
        // 6378137 m, and scales by cos(lat) for the smaller circle at that latitude; this is close
        // enough over a few kilometres.
        return Math.toRadians(vertex.get(0).asDouble() - lon) * 6378137 * Math.cos(Math.toRadians(lat));
    }
}
