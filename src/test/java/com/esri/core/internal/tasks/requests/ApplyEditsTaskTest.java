/*
 * Runs applyEdits against a replacement server's places layer with one add, one delete and one
 * update, then checks the results and what two snapshot layers hold. Both layers are loaded before
 * the edits. The editing layer reflects the edits at once, while the second sees them only after
 * its expiration interval lets it reload from the service. The FeatureLayerTest helpers held and
 * ask do the waiting.
 */
package com.esri.core.internal.tasks.requests;

import static org.junit.Assert.assertEquals;
import static unnamed.FeatureLayerTest.ask;
import static unnamed.FeatureLayerTest.held;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer.MODE;
import com.esri.core.geometry.Point;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.Graphic;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FeatureServices;
import server.ReplacementServer;

/** A feature layer's edits sent to the service; a layer loaded before them holds them once its features expire. */
@RunWith(RobolectricTestRunner.class)
public class ApplyEditsTaskTest {

    @Test
    public void eachResultReachesTheLayerInTheSlotOfItsEdit() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String url = server.url(FeatureServices.PLACES_LAYER);
            ArcGISFeatureLayer layer = new ArcGISFeatureLayer(url, null, MODE.SNAPSHOT, true, null);
            // A second layer on the same URL acts as another client that loaded the features
            // before the edits.
            ArcGISFeatureLayer other = new ArcGISFeatureLayer(url, null, MODE.SNAPSHOT, true, null);
            held(layer, "[1, 2, 3, 4, 5, 6, 7]");
            held(other, "[1, 2, 3, 4, 5, 6, 7]");

            Map<String, Object> renamed = new LinkedHashMap<String, Object>();
            renamed.put("OBJECTID", 1);
            renamed.put("Name", "The Perth Mint");
            Graphic update = new Graphic(new Point(115.8721, -31.9573), null, renamed, null);
            Graphic add = new Graphic(new Point(115.8619, -31.9553), null,
                    Collections.<String, Object>singletonMap("Name", "Stirling Gardens"), null);
            // A delete needs only the OBJECTID attribute, so this graphic has no geometry.
            Graphic station = new Graphic(null, null, Collections.<String, Object>singletonMap("OBJECTID", 2), null);
            // Edits are passed as adds, deletes, updates, but results come back as adds, updates,
            // deletes, as the three checks below index them.
            FeatureEditResult[][] results = (FeatureEditResult[][]) ask(
                    l -> layer.applyEdits(new Graphic[] { add }, new Graphic[] { station }, new Graphic[] { update }, l));
            // The service held ids 1 to 7, so the added feature is given 8.
            assertEquals(8, results[0][0].getObjectId()); // adds
            assertEquals(1, results[1][0].getObjectId()); // updates
            assertEquals(2, results[2][0].getObjectId()); // deletes

            // The layer holds the Mint renamed, the station gone, the gardens as 8; so does the service.
            Map<Object, Object> edited = held(layer, "[1, 3, 4, 5, 6, 7, 8]");
            assertEquals("The Perth Mint", edited.get(1));
            assertEquals("Stirling Gardens", edited.get(8));
            // With an interval of 200, the second layer's features expire and are fetched again,
            // so it ends with the same map as the editing layer; the interval is then set back to
            // 0.
            other.setExpirationInterval(200);
            assertEquals(edited, held(other, "[1, 3, 4, 5, 6, 7, 8]"));
            other.setExpirationInterval(0);
        } finally {
            server.stop();
        }
    }
}
