/*
 * Runs ArcGISFeatureLayer against a ReplacementServer started and stopped by each case. ask turns
 * a callback call into a blocking one that returns either the result or the error. held polls the
 * layer's own features until their OBJECTIDs match. Queries passed false are answered from the
 * features the layer holds, while those passed true go to the service and add what they fetch to
 * the held features.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer.MODE;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FeatureServices;
import server.ReplacementServer;

/** The replacement server's places as a feature layer: loaded by its mode, queried from the service and from the features held. */
@RunWith(RobolectricTestRunner.class)
public class FeatureLayerTest {
    /** The city centre: the Mint (1), the station (2), the Quay (3) and Hay Street Mall (7). */
    private static final Envelope CITY = new Envelope(115.85, -31.96, 115.875, -31.95);

    /** What the call told its callback: the result, or the error. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Object ask(Consumer<CallbackListener> call) throws Exception {
        // The future completes with whichever arrives, the result or the Throwable, and get throws
        // TimeoutException after 10 s.
        CompletableFuture<Object> answer = new CompletableFuture<Object>();
        call.accept(new CallbackListener<Object>() {
            public void onCallback(Object result) {
                answer.complete(result);
            }

            public void onError(Throwable e) {
                answer.complete(e);
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    /** OBJECTID → Name of the features the initialized layer holds, once their ids are those given (10 s at most). */
    public static Map<Object, Object> held(ArcGISFeatureLayer layer, String ids) throws Exception {
        Map<Object, Object> names = new TreeMap<Object, Object>();
        // Starting from a Throwable makes the loop ask at least once. It stops when an answer is
        // not an error and the sorted ids print exactly as given, for example "[1, 2, 3, 7]", or
        // after 200 tries 50 ms apart.
        Object set = new Exception("not asked");
        for (int i = 0; i < 200 && (set instanceof Throwable || !names.keySet().toString().equals(ids)); i++, Thread.sleep(50)) {
            set = ask(l -> layer.queryFeatures(new Query(), l, false));
            names.clear();
            // An error answer counts as no features, so polling goes on.
            for (Graphic f : set instanceof FeatureSet ? ((FeatureSet) set).getGraphics() : new Graphic[0])
                names.put(f.getAttributeValue("OBJECTID"), f.getAttributeValue("Name"));
        }
        // This fails if the ids never matched within the tries.
        assertEquals(ids, names.keySet().toString());
        return names;
    }

    @Test
    public void eachModeLoadsItsFeaturesFromTheService() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String url = server.url(FeatureServices.PLACES_LAYER);
            // SNAPSHOT loads all seven features. The ONDEMAND layer is built with false and
            // started only after its initial extent is set, so it loads just the features inside
            // CITY. SELECTION holds none until something is queried.
            ArcGISFeatureLayer all = new ArcGISFeatureLayer(url, null, MODE.SNAPSHOT, true, null);
            ArcGISFeatureLayer inView = new ArcGISFeatureLayer(url, null, MODE.ONDEMAND, false, null);
            inView.setInitialExtent(CITY);
            inView.start();
            ArcGISFeatureLayer asked = new ArcGISFeatureLayer(url, null, MODE.SELECTION, true, null);
            held(all, "[1, 2, 3, 4, 5, 6, 7]");
            held(inView, "[1, 2, 3, 7]");
            held(asked, "[]");
            // One view's margin around the view, clipped to the extent the layer was given: the Mint lies east of it.
            ArcGISFeatureLayer margin = new ArcGISFeatureLayer(url, "{\"geometryType\":\"esriGeometryPoint\",\"objectIdField\":\"OBJECTID\","
                    + "\"extent\":{\"xmin\":115.8,\"ymin\":-31.96,\"xmax\":115.865,\"ymax\":-31.94}}", MODE.ONDEMAND, false, null);
            // The view spans 0.01 by 0.006 degrees, so a margin of 1 gives 115.845 to 115.875 by
            // -31.962 to -31.944. Clipped to the given extent this becomes 115.845 to 115.865 by
            // -31.96 to -31.944, and the Mint at x 115.8721 falls outside it.
            margin.viewMargin = 1;
            margin.setInitialExtent(new Envelope(115.855, -31.956, 115.865, -31.95));
            margin.start();
            held(margin, "[2, 3, 7]");
        } finally {
            server.stop();
        }
    }

    @Test
    public void queriesAskTheServiceOrTheFeaturesHeld() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            ArcGISFeatureLayer layer = new ArcGISFeatureLayer(server.url(FeatureServices.PLACES_LAYER), null,
                    MODE.SELECTION, true, null);
            // The layer's features are taken as WGS84, wkid 4326, which the Mercator query below
            // is checked against.
            layer.setDefaultSpatialReference(SpatialReference.create(4326));
            held(layer, "[]");
            Query byId = new Query(), city = new Query();
            byId.setObjectIds(new int[] { 4, 7 });
            city.setGeometry(CITY);
            // Fetching ids 4 and 7 from the service also makes them the held features, as the next
            // line shows.
            FeatureSet fetched = (FeatureSet) ask(l -> layer.queryFeatures(byId, l, true));
            assertEquals("Kings Park", fetched.getGraphics()[0].getAttributeValue("Name"));
            assertEquals("{4=Kings Park, 7=Hay Street Mall}", held(layer, "[4, 7]").toString());
            // queryIds over CITY answers from the held {4, 7}, and only 7 lies inside.
            assertArrayEquals(new int[] { 7 }, (int[]) ask(l -> layer.queryIds(city, l)));
            // Against the held features only 7 is in CITY; asking the service returns 1, 2, 3 and
            // 7 and adds them to the held set.
            assertEquals(1, ((FeatureSet) ask(l -> layer.queryFeatures(city, l, false))).getGraphics().length);
            assertEquals(4, ((FeatureSet) ask(l -> layer.queryFeatures(city, l, true))).getGraphics().length);
            held(layer, "[1, 2, 3, 4, 7]");
            // Asked in Web Mercator, the features come in the layer's degrees: the Mint first.
            Query mercator = new Query();
            // CITY is projected into Mercator, and the query says so, so that the service reads
            // the geometry in that reference.
            mercator.setGeometry(GeometryEngine.project(CITY, SpatialReference.create(4326), LayersTest.MERCATOR));
            mercator.setInSpatialReference(LayersTest.MERCATOR);
            FeatureSet inDegrees = (FeatureSet) ask(l -> layer.queryFeatures(mercator, l, true));
            assertEquals(4326, inDegrees.getSpatialReference().getID());
            // Point equality is exact, so the service must return these coordinates unrounded.
            assertEquals(new Point(115.8721, -31.9573), inDegrees.getGraphics()[0].getGeometry());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLayerTheServiceLacksFailsToInitialize() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            // Layer 9 is not in the service.
            ArcGISFeatureLayer missing = new ArcGISFeatureLayer(server.url(FeatureServices.FEATURES + "/9"), null, MODE.SNAPSHOT, true, null);
            List<Object> heard = new ArrayList<Object>();
            // Every status is recorded; waitFor returns once one arrives, and exactly one failure
            // must have been heard.
            missing.statusListener = (source, status) -> heard.add(status);
            LayersTest.waitFor(() -> !heard.isEmpty());
            assertEquals("[INITIALIZATION_FAILED]", heard.toString());
        } finally {
            server.stop();
        }
    }
}
