package com.esri.core.internal.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.android.map.ogc.KMLLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import server.FeatureServices;
import server.ReplacementServer;
import unnamed.KMLLoadCallback;

/** KmlTask posting the server's KML file of Perth to its conversion service, as a KML layer loads it. */
public class KmlTaskTest {

    @Test
    public void convertsPlacemarksIntoPointAndLineSubLayers() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        System.setProperty("kml.conversion.url", server.url(FeatureServices.KML_CONVERT));
        try {
            String file = server.url(FeatureServices.KML_FILE);
            SpatialReference mercator = SpatialReference.create(102100);
            KMLLayer layer = new KMLLayer(file, mercator, false);
            KmlDocument document = new KmlTask(new KmlParams(file, null, mercator), new KMLLoadCallback(layer))
                    .fetchKml();

            // Placemarks 1-7 are the places (points), 8 and 9 the walks (lines); no polygons.
            Map<Integer, Integer> points = document.getFeatureIdMaps().get(Geometry.Type.POINT);
            Map<Integer, Integer> lines = document.getFeatureIdMaps().get(Geometry.Type.POLYLINE);
            assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)), points.keySet());
            assertEquals(new HashSet<Integer>(Arrays.asList(8, 9)), lines.keySet());
            assertNull(layer.f);
            Graphic mint = layer.d.getGraphic(points.get(1));
            assertEquals("Perth Mint", mint.getAttributeValue("name"));
            Point expected = GeometryEngine.project(115.8721, -31.9573, mercator);
            assertEquals(expected.getX(), ((Point) mint.getGeometry()).getX(), 0.01);
            assertEquals(expected.getY(), ((Point) mint.getGeometry()).getY(), 0.01);
            assertEquals("Quay to Kings Park", layer.e.getGraphic(lines.get(9)).getAttributeValue("name"));
            assertEquals(2, document.getFolders().size());

            // The extent: west and south to Fremantle Markets, east to the Perth Mint, north to Perth Station.
            Envelope extent = document.getLookAtExtent();
            Point southWest = GeometryEngine.project(115.7486, -32.0567, mercator);
            Point northEast = GeometryEngine.project(115.8721, -31.9512, mercator);
            assertEquals(102100, document.getSpatialReference().getID());
            assertEquals(southWest.getX(), extent.getXMin(), 0.01);
            assertEquals(southWest.getY(), extent.getYMin(), 0.01);
            assertEquals(northEast.getX(), extent.getXMax(), 0.01);
            assertEquals(northEast.getY(), extent.getYMax(), 0.01);
        } finally {
            System.clearProperty("kml.conversion.url");
            server.stop();
        }
    }
}
