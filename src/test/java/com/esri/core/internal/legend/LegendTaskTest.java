/*
 * Checks legend retrieval against a replacement server. A dynamic map service layer's legend infos
 * are fetched, and each entry's label and swatch size are checked. A tiled layer's legend is
 * counted. LegendTask is then run directly on a hand-built array of infos to see which of them get
 * a legend. The server is stopped in finally whatever the outcome.
 */
package com.esri.core.internal.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.core.map.Legend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FeatureServices;
import server.MapServices;
import server.ReplacementServer;

/** A map service layer's legend, through LegendTask: a swatch per place type for the server's places layer; infos it cannot match. */
@RunWith(RobolectricTestRunner.class)
public class LegendTaskTest {

    @Test
    public void givesTheServiceLayersSubLayerItsLegend() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            ArcGISLayerInfo[] infos = new ArcGISDynamicMapServiceLayer(
                    server.url("/rest/services/Hosted/PerthPlaces/MapServer"), null, null, null, false).retrieveLegendInfo();
            // The service has one sub-layer, so all five labels come from infos[0], and the list
            // comparison also fixes their order.
            assertEquals(1, infos.length);
            List<String> labels = new ArrayList<String>();
            for (Legend entry : infos[0].getLegend()) {
                labels.add(entry.getLabel());
                // Each swatch is the 20 x 20 PNG the server drew.
                assertEquals(20, entry.getImage().getWidth());
                assertEquals(20, entry.getImage().getHeight());
            }
            assertEquals(Arrays.asList("Attraction", "Beach", "Park", "Shopping", "Station"), labels);
            // The Perth map service tells its own legend too.
            ArcGISLayerInfo[] perth = new ArcGISTiledMapServiceLayer(server.url(MapServices.MAP_SERVER), null, false).retrieveLegendInfo();
            assertEquals(5, perth[0].getLegend().size());
            // A null info is skipped; one whose id the legend lacks keeps none; the legend's layer 1 matches no info.
            ArcGISLayerInfo places = new ArcGISLayerInfo(0), absent = new ArcGISLayerInfo(5);
            // execute reports TRUE even though one of the three infos ends with no legend, so its
            // result does not show that every info was matched.
            assertEquals(Boolean.TRUE, new LegendTask(new ArcGISLayerInfo[] { null, places, absent }, server.url(FeatureServices.FEATURES), null).execute());
            assertEquals(5, places.getLegend().size());
            assertNull(absent.getLegend());
        } finally {
            server.stop();
        }
    }
}
