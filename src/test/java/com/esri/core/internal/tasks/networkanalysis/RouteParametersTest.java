/*
 * Checks how RouteParameters turns its settings into request key-value pairs. Stops are validated
 * when toKeyValues is called, and set options appear as strings. Options left unset, set empty, or
 * read as null from JSON are left out of the map.
 */
package com.esri.core.internal.tasks.networkanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.na.DirectionsOutputType;
import com.esri.core.tasks.ags.na.NAFeaturesAsFeature;

import java.util.Map;

import org.junit.Test;

/** The request pairs RouteParameters makes for a route solve. */
public class RouteParametersTest {

    @Test
    public void sendsValidStopsAndTheSetOptionsOnly() throws Exception {
        RouteParameters params = new RouteParameters();
        NAFeaturesAsFeature stops = new NAFeaturesAsFeature();
        stops.getFeatures().add(new Graphic(new Point(115.8603, -31.9512), null));
        params.setStops(stops);
        // Validation happens only when the pairs are built, so setStops accepts a single stop and
        // toKeyValues then rejects it.
        assertRejected(params); // one stop

        stops.getFeatures().add(new Graphic(new Envelope(115.74, -32.06, 115.75, -32.05), null));
        assertRejected(params); // a stop that is not a point

        // Replacing the envelope with a point leaves two point stops, the first case that passes
        // validation.
        stops.getFeatures().set(1, new Graphic(new Point(115.7486, -32.0567), null));
        params.setFindBestSequence(Boolean.TRUE);
        params.setReturnStops(true);
        // An empty language is treated like no language, so the pairs hold no directionsLanguage
        // key.
        params.setDirectionsLanguage("");
        params.setDirectionsOutputType(DirectionsOutputType.SUMMARY_ONLY);
        Map<String, String> pairs = params.toKeyValues();

        // Stops are sent as JSON features in insertion order, and a graphic with null attributes
        // is written with an empty attributes object.
        assertEquals("{\"features\":[{\"geometry\":{\"x\":115.8603,\"y\":-31.9512},\"attributes\":{}},"
                + "{\"geometry\":{\"x\":115.7486,\"y\":-32.0567},\"attributes\":{}}]}", pairs.get("stops"));
        assertEquals("true", pairs.get("findBestSequence"));
        assertEquals("true", pairs.get("returnStops"));
        // returnDirections was never set on these parameters, yet it is sent as true.
        assertEquals("true", pairs.get("returnDirections"));
        assertEquals("esriDOTSummaryOnly", pairs.get("directionsOutputType"));
        assertFalse(pairs.containsKey("directionsLanguage"));
        assertFalse(pairs.containsKey("preserveFirstStop"));
        assertFalse(pairs.containsKey("directionsLengthUnits"));
    }

    @Test
    public void leavesOutTheSettingsReadAsNull() throws Exception {
        // Null values read from JSON count as unset, so of the three only findBestSequence reaches
        // the pairs.
        RouteParameters params = RouteParameters.fromJson(JsonUtil.createParser(
                "{\"outputLineType\":null,\"directionsLengthUnits\":null,\"findBestSequence\":true}"));
        NAFeaturesAsFeature stops = new NAFeaturesAsFeature();
        stops.getFeatures().add(new Graphic(new Point(115.8603, -31.9512), null));
        stops.getFeatures().add(new Graphic(new Point(115.7486, -32.0567), null));
        params.setStops(stops);
        Map<String, String> pairs = params.toKeyValues();

        assertEquals("true", pairs.get("findBestSequence"));
        // outputLineType read as null leaves no outputLines key.
        assertFalse(pairs.containsKey("outputLines"));
        assertFalse(pairs.containsKey("directionsLengthUnits"));
    }

    /**
     * Passes only if toKeyValues throws IllegalArgumentException; any other exception propagates
     * and fails the test, and a normal return fails it explicitly.
     */
    private static void assertRejected(RouteParameters params) throws Exception {
        try {
            params.toKeyValues();
            fail("stops accepted");
        } catch (IllegalArgumentException expected) {
            // "Invalid stops. Need at least two stops ..."
        }
    }
}
