package com.esri.core.internal.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.map.Legend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FeatureServices;
import server.ReplacementServer;

/** LegendTask giving each layer of the server's feature service its legend (a swatch per place type, per walk). */
@RunWith(RobolectricTestRunner.class)
public class LegendTaskTest {

    @Test
    public void setsEachLayersLegendByLayerId() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            ArcGISLayerInfo places = new ArcGISLayerInfo(0), walks = new ArcGISLayerInfo(1);
            ArcGISLayerInfo absent = new ArcGISLayerInfo(5);
            LegendTask task = new LegendTask(new ArcGISLayerInfo[] { walks, null, places, absent },
                    server.url(FeatureServices.FEATURES), null);

            assertEquals(Boolean.TRUE, task.execute());
            assertEquals(Arrays.asList("Attraction", "Beach", "Park", "Shopping", "Station"), labels(places));
            assertEquals(Arrays.asList("Station to the Quay", "Quay to Kings Park"), labels(walks));
            assertNull(absent.getLegend());
            // Each swatch is the 20 x 20 PNG the server drew.
            for (Legend entry : places.getLegend()) {
                assertEquals(20, entry.getImage().getWidth());
                assertEquals(20, entry.getImage().getHeight());
            }
        } finally {
            server.stop();
        }
    }

    private static List<String> labels(ArcGISLayerInfo info) {
        List<String> labels = new ArrayList<String>();
        for (Legend entry : info.getLegend())
            labels.add(entry.getLabel());
        return labels;
    }
}
