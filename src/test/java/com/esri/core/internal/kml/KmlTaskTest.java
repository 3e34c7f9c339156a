/*
 * Checks KML support end to end against a replacement server started for the test. A KMLLayer is
 * built from the server's KML file, with the conversion service URL supplied through a system
 * property. The test then asserts, in turn, its sub-layers and their graphics, its full extent, a
 * network-linked child layer that reloads itself, and a refresh limited to one folder. A second
 * test checks only how KmlParams encodes an output spatial reference given as well-known text.
 */
package com.esri.core.internal.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import java.util.Arrays;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FeatureServices;
import server.ReplacementServer;
import unnamed.LayersTest;

/** A KML layer reading the server's KML file of Perth through its conversion service (KmlTask, KMLLoadCallback). */
@RunWith(RobolectricTestRunner.class)
public class KmlTaskTest {

    @Test
    public void kmlLayerReadsPlacemarksIntoPointAndLineSubLayersAndLinksAndRefreshes() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        // The property is set before the layer is built and cleared in finally, so the conversion
        // URL names this server for this test only.
        System.setProperty("kml.conversion.url", server.url(FeatureServices.KML_CONVERT));
        try {
            SpatialReference mercator = SpatialReference.create(102100);
            KMLLayer layer = new KMLLayer(server.url(FeatureServices.KML_FILE), mercator, true);
            LayersTest.waitFor(layer::isInitialized);

            // Placemarks 1-7 are the places (points), 8 and 9 the walks (lines); no polygons. Then the network link.
            assertEquals(3, layer.getLayers().length);
            assertNull(layer.polygonLayer);
            Graphic mint = layer.pointLayer.getGraphic(0);
            assertEquals("Perth Mint", mint.getAttributeValue("name"));
            // Expected positions are projected from longitude and latitude into the layer's
            // reference and compared within 0.01 map units, so small projection differences still
            // pass.
            Point expected = GeometryEngine.project(115.8721, -31.9573, mercator);
            assertEquals(expected.getX(), ((Point) mint.getGeometry()).getX(), 0.01);
            assertEquals(expected.getY(), ((Point) mint.getGeometry()).getY(), 0.01);
            assertEquals("Quay to Kings Park", layer.polylineLayer.getGraphic(1).getAttributeValue("name"));

            // The extent: west and south to Fremantle Markets, east to the Perth Mint, north to Perth Station.
            Envelope extent = layer.getFullExtent();
            Point southWest = GeometryEngine.project(115.7486, -32.0567, mercator);
            Point northEast = GeometryEngine.project(115.8721, -31.9512, mercator);
            assertEquals(southWest.getX(), extent.getXMin(), 0.01);
            assertEquals(southWest.getY(), extent.getYMin(), 0.01);
            assertEquals(northEast.getX(), extent.getXMax(), 0.01);
            assertEquals(northEast.getY(), extent.getYMax(), 0.01);

            // The link's layer of the places as they now stand, read again every 2 seconds on its own.
            KMLLayer now = (KMLLayer) layer.getLayers()[2];
            // The child layer loads apart from its parent, so its point layer may still be null at
            // this point.
            LayersTest.waitFor(() -> now.pointLayer != null);
            ArcGISFeatureLayer places = now.pointLayer;
            assertEquals("Perth Mint", places.getGraphic(0).getAttributeValue("name"));
            // Waiting until the point layer is a different instance from the one captured shows
            // that the link reloaded itself without any refresh call.
            LayersTest.waitFor(() -> now.pointLayer != null && now.pointLayer != places);

            // Refreshed with only folder 2 (the walks) shown: the sub-layers are made anew, the points and the link go.
            ArcGISFeatureLayer lines = layer.polylineLayer;
            layer.setVisibleFolders(Arrays.asList(2));
            layer.refresh();
            LayersTest.waitFor(() -> layer.polylineLayer != null && layer.polylineLayer != lines);
            assertNull(layer.pointLayer);
            assertEquals(1, layer.getLayers().length);
            assertEquals("Station to the Quay", layer.polylineLayer.getGraphic(0).getAttributeValue("name"));
        } finally {
            System.clearProperty("kml.conversion.url");
            server.stop();
        }
    }

    @Test
    public void asksForAReferenceGivenByWellKnownTextAsAJsonString() throws Exception {
        String wkt = "GEOGCS[\"GCS_GDA_1994\",DATUM[\"D_GDA_1994\",SPHEROID[\"GRS_1980\",6378137.0,298.257222101]]]";
        // Only the outSR entry of the generated parameters is read, as a JSON string whose wkt
        // field must equal the text given.
        String outSR = new KmlParams("http://127.0.0.1/perth.kml", null, SpatialReference.create(wkt)).generateParams().get("outSR");
        assertEquals(wkt, new ObjectMapper().readTree(outSR).get("wkt").getTextValue());
    }
}
