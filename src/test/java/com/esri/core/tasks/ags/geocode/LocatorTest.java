/*
 * Runs Locator against a shared replacement server: the service info, geocoding an address into
 * Web Mercator, find within an extent, and reverse geocoding. It then parses a batch
 * geocodeAddresses reply and a single find result directly from JSON. The server is started once
 * before all the tests and stopped after them, so every test reads the same fixed Perth data.
 */
package com.esri.core.tasks.ags.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.ReplacementServer;

/** Locator, and the batch geocode result, against the replacement server's geocode service of Perth places. */
public class LocatorTest {
    /**
     * Shared by every test in the class; set in startServer and used to build each request URL.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void describesGeocodesFindsAndReverses() throws Exception {
        Locator locator = new Locator(server.url(ReplacementServer.LOCATOR));

        LocatorServiceInfo info = locator.getInfo();
        // The info advertises a single-line field plus separate address fields, and it answers in
        // WGS 84 unless told otherwise.
        assertEquals("SingleLine", info.getSingleLineAddressField());
        assertTrue(info.getAddressFields().contains("Postal"));
        assertEquals(4326, info.getSpatialReference().getID());

        // Address to scored candidates, best first, in the asked-for Web Mercator.
        Map<String, String> address = new HashMap<String, String>();
        address.put("Address", "310 Hay St");
        address.put("City", "East Perth");
        // Only PlaceName is requested as an out field, which is why the best candidate's
        // attributes hold just that one entry.
        List<LocatorGeocodeResult> candidates = locator.geocode(address, Arrays.asList("PlaceName"),
                SpatialReference.create(102100));
        LocatorGeocodeResult best = candidates.get(0);
        assertEquals("310 Hay Street, East Perth WA 6004", best.getAddress());
        assertEquals(100, best.getScore());
        assertEquals("{PlaceName=Perth Mint}", best.getAttributes().toString());
        assertEquals(102100, best.getSpatialreference().getID());
        // x = 6378137 × radians(115.8721) ≈ 12898823 m, the Perth Mint's longitude in Web
        // Mercator, checked to within a metre.
        assertEquals(12898823, best.getLocation().getX(), 1);
        assertEquals("Hay Street, Perth WA 6000", candidates.get(1).getAddress());
        assertEquals(60, candidates.get(1).getScore());

        // Find: text within a search extent (Fremantle and Cottesloe), at most one place.
        LocatorFindParameters find = new LocatorFindParameters("Beach Parade");
        find.setSearchExtent(new Envelope(115.70, -32.10, 115.80, -31.90), SpatialReference.create(4326));
        // With at most one location allowed, only the top-scored match, Cottesloe Beach, comes
        // back.
        find.setMaxLocations(1);
        find.setOutFields(Arrays.asList("Type"));
        List<LocatorGeocodeResult> found = locator.find(find);
        assertEquals(1, found.size());
        assertEquals("Cottesloe Beach, Marine Parade, Cottesloe WA 6011", found.get(0).getAddress());
        assertEquals(100, found.get(0).getScore());
        assertEquals("Beach", found.get(0).getAttributes().get("Type"));
        assertEquals(-31.9959, found.get(0).getLocation().getY(), 1e-9);
        // The extent's height in degrees times 111320 m per degree of latitude: the returned
        // extent is about 500 m tall, ±5 m.
        assertEquals(500, found.get(0).getExtent().getHeight() * 111320, 5);

        // Point to nearest address: 40 m from the Perth Mint.
        LocatorReverseGeocodeResult near = locator.reverseGeocode(new Point(115.8725, -31.9572), 100);
        assertEquals("310 Hay Street", near.getAddressFields().get("Address"));
        assertEquals("6004", near.getAddressFields().get("Postal"));
        assertEquals(new Point(115.8721, -31.9573), near.getLocation());
    }

    @Test
    public void batchResultReadsTheGeocodeAddressesReply() throws Exception {
        String records = "{\"records\":[{\"attributes\":{\"OBJECTID\":1,\"SingleLine\":\"Marine Pde Cottesloe\"}},"
                + "{\"attributes\":{\"OBJECTID\":2,\"SingleLine\":\"1 Nowhere Road\"}}]}";
        // Posts the records straight to the geocodeAddresses endpoint and parses the raw reply,
        // bypassing Locator. Each record's OBJECTID comes back as the ResultID attribute, in
        // string form.
        BatchGeocodeResult batch = BatchGeocodeResult.fromJson(JsonRequestHandler.requestJson(
                server.url(ReplacementServer.LOCATOR + "/geocodeAddresses"),
                Collections.singletonMap("addresses", records), false, null));

        assertEquals(4326, batch.getSpatialReference().getID());
        assertEquals(2, batch.getLocations().size());
        LocatorGeocodeResult hit = batch.getLocations().get(0);
        assertEquals("Marine Parade, Cottesloe WA 6011", hit.getAddress());
        assertEquals(100, hit.getScore());
        assertEquals("1", hit.getAttributes().get("ResultID"));
        assertEquals("Cottesloe Beach", hit.getAttributes().get("PlaceName"));
        // An unmatched address still yields a result in its place in the order, with score 0 and
        // Status U.
        LocatorGeocodeResult miss = batch.getLocations().get(1);
        assertEquals(0, miss.getScore());
        assertEquals("U", miss.getAttributes().get("Status"));
        // A JSON null attribute stays null, not the text "null".
        assertTrue(miss.getAttributes().containsKey("PlaceName"));
        assertNull(miss.getAttributes().get("PlaceName"));
    }

    @Test
    public void findResultSkipsAFeaturesOtherMembersWhole() throws Exception {
        // The feature's symbol member is not a result field. The parser must skip that nested
        // object in full so that the attributes after it are still read.
        LocatorGeocodeResult found = LocatorGeocodeResult.fromJson(JsonUtil.createParser("{\"name\":\"Kings Park\","
                + "\"feature\":{\"geometry\":{\"x\":115.8318,\"y\":-31.9604},\"symbol\":{\"type\":\"esriSMS\"},"
                + "\"attributes\":{\"Type\":\"Park\"}},\"extent\":{\"xmin\":115.82,\"ymin\":-31.97,\"xmax\":115.84,\"ymax\":-31.95}}"));

        assertEquals("Kings Park", found.getAddress());
        assertEquals("Park", found.getAttributes().get("Type"));
        assertEquals(-31.9604, found.getLocation().getY(), 1e-9);
        // The width comes from the extent member: 115.84 − 115.82 = 0.02 degrees.
        assertEquals(0.02, found.getExtent().getWidth(), 1e-9);
    }
}
