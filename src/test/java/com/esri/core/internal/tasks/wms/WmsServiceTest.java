/*
 * Starts the replacement map server, points a WMSLayer at its WMS endpoint in WGS 84 and waits for
 * the layer to initialise. It then checks, in order, the full extent read from the capabilities,
 * pixels of a rendered GetMap image, and how a service exception report surfaces. The server is
 * stopped in finally, so a failed assertion does not leave it running.
 */
package com.esri.core.internal.tasks.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.esri.android.map.ogc.WMSLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MapServices;
import server.ReplacementServer;
import unnamed.LayersTest;

/** A WMS layer on a WMS 1.3.0 service: its capabilities read by CapabilitiesReader, its images by GetMapRequest, an exception report. */
@RunWith(RobolectricTestRunner.class)
public class WmsServiceTest {

    /**
     * Blocks until the layer reports it is initialised, because the extent and image calls depend
     * on the capabilities having been read first. It returns the same layer, so construction and
     * waiting fit in one expression.
     */
    private static WMSLayer started(WMSLayer layer) throws InterruptedException {
        LayersTest.waitFor(layer::isInitialized);
        return layer;
    }

    @Test
    public void wmsLayerReadsCapabilitiesDrawsTheAskedBoxAndReportsServiceExceptions() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String url = server.url(MapServices.WMS);
            SpatialReference wgs84 = SpatialReference.create(4326);
            WMSLayer places = started(new WMSLayer(url, wgs84, true, null, null, true));
            // The root layer's EPSG:4326 box is written latitude first in 1.3.0 and read back as longitude first.
            assertEquals(new Envelope(115.7486, -32.0567, 115.8721, -31.9512), places.getFullExtent());

            // Both named layers, 200 x 100 pixels over 115.7..115.9 E, 32.1..31.9 S: Hay Street Mall
            // (115.8590, -31.9540, shopping) lies at (159, 27).
            BufferedImage map = ImageIO.read(new ByteArrayInputStream(places.getImage(200, 100, new Envelope(115.7, -32.1, 115.9, -31.9))));
            assertEquals(200, map.getWidth());
            // Hay Street Mall's pixel: x = (115.8590 − 115.7) / 0.2 × 200 = 159, and y = (−31.9 −
            // −31.9540) / 0.2 × 100 = 27, with rows counted down from the north edge.
            assertEquals(0xff0000ff, map.getRGB(159, 27));
            assertEquals(0, map.getRGB(100, 50)); // transparent away from the places

            WMSLayer parks = started(new WMSLayer(url, wgs84, false, new String[] { "parks" }, null, true));
            try {
                parks.getImage(10, 10, places.getFullExtent());
                fail("no exception report");
            } catch (RuntimeException report) {
                // The report's code and text are joined into the exception message as
                // code:…;text;.
                assertEquals("code:LayerNotDefined;Layer 'parks' is not defined;", report.getMessage());
            }
        } finally {
            server.stop();
        }
    }
}
