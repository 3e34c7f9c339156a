package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A feature layer's local queries, its sync strategies and the refresh when its features expire. */
@RunWith(RobolectricTestRunner.class)
public class FeatureLayerTest {
    private static final String DEFINITION = "{\"geometryType\":\"esriGeometryPoint\",\"objectIdField\":\"OBJECTID\"}";

    /** The answer a listener got: a result or an error. */
    static class Answer implements CallbackListener<Object> {
        Object result;
        Throwable error;

        public void onCallback(Object result) {
            this.result = result;
        }

        public void onError(Throwable error) {
            this.error = error;
        }
    }

    private static FeatureSet places(int... ids) {
        double[][] points = { {}, {1, 1}, {8, 3}, {50, 60} };
        Graphic[] graphics = new Graphic[ids.length];
        for (int i = 0; i < ids.length; i++)
            graphics[i] = new Graphic(new Point(points[ids[i]][0], points[ids[i]][1]), null,
                    Collections.<String, Object>singletonMap("OBJECTID", ids[i]), null);
        FeatureSet set = new FeatureSet();
        set.setGraphics(graphics);
        return set;
    }

    private static String box(Query sent) {
        Envelope e = (Envelope) sent.getGeometry();
        return (int) e.getXMin() + "," + (int) e.getYMin() + "," + (int) e.getXMax() + "," + (int) e.getYMax();
    }

    private static Answer query(ArcGISFeatureLayer layer, Envelope extent, boolean idsOnly) {
        Query query = new Query();
        query.setGeometry(extent);
        Answer answer = new Answer();
        (idsOnly ? new LocalQueryIdTask(layer, 0L, query, answer) : new LocalQueryTask(layer, 0L, query, answer)).run();
        return answer;
    }

    @Test
    public void queriesHeldFeaturesSyncsAroundTheViewAndDropsExpiredFeatures() {
        // A service layer whose service answers each sync with the features sent by the test.
        final List<Query> sent = new ArrayList<Query>();
        final List<CallbackListener<?>> waiting = new ArrayList<CallbackListener<?>>();
        ArcGISFeatureLayer layer = new ArcGISFeatureLayer("http://127.0.0.1/FeatureServer/0", DEFINITION,
                ArcGISFeatureLayer.MODE.ONDEMAND, true, null) {
            {
                setFullExtent(new Envelope(-5, -5, 100, 100));
            }

            @Override
            public void a(Query query, CallbackListener<?> callback, boolean fromService) {
                sent.add(query);
                waiting.add(callback);
            }
        };
        layer.setDefaultSpatialReference(SpatialReference.create(3857));
        assertTrue(query(new ArcGISFeatureLayer(DEFINITION, null, places(1), null, false), null, false).error
                instanceof UnsupportedOperationException);

        // On demand: the view (0,0)-(10,10) with one view's margin, clipped to all features' extent.
        layer.J = 1;
        layer.setInitialExtent(new Envelope(0, 0, 10, 10));
        OnDemandSyncStrategy onDemand = new OnDemandSyncStrategy(layer);
        assertFalse(onDemand.checkSync());
        assertEquals("-5,-5,20,20", box(sent.get(0)));
        ((CallbackListener<Object>) waiting.get(0)).onCallback(places(1, 2, 3));
        assertTrue(onDemand.syncing.get());
        FeatureSet found = (FeatureSet) query(layer, new Envelope(0, 0, 10, 10), false).result;
        assertEquals(2, found.getGraphics().length);
        assertEquals(3857, found.getSpatialReference().getID());
        assertArrayEquals(new int[] {1, 2}, (int[]) query(layer, new Envelope(0, 0, 10, 10), true).result);
        assertTrue(onDemand.checkSync()); // still inside the synced extent
        layer.setInitialExtent(new Envelope(30, 30, 40, 40));
        assertFalse(onDemand.checkSync());
        assertEquals("20,20,50,50", box(sent.get(1)));

        // Snapshot: all features' extent once; no sync: never.
        SnapshotSyncHelper snapshot = new SnapshotSyncHelper(layer);
        snapshot.checkSync();
        snapshot.checkSync();
        assertEquals(3, sent.size());
        assertEquals("-5,-5,100,100", box(sent.get(2)));
        new NoSyncStrategy(layer).checkSync();
        assertEquals(3, sent.size());

        // Expired features are dropped, so a query finds none until the next sync.
        new ExpirationRefreshTask(layer).run();
        assertNull(query(layer, new Envelope(0, 0, 100, 100), false).result);
    }
}
