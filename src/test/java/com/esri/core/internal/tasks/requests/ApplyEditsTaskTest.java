package com.esri.core.internal.tasks.requests;

import static org.junit.Assert.assertEquals;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.Point;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FeatureServices;
import server.ReplacementServer;
import unnamed.ApplyEditsListener;
import unnamed.QueryServerListener;

/** A feature layer loaded through its query listener, then edited through ApplyEditsTask and its edit listener. */
@RunWith(RobolectricTestRunner.class)
public class ApplyEditsTaskTest {

    @Test
    public void eachResultReachesTheLayerInTheSlotOfItsEdit() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String url = server.url(FeatureServices.PLACES_LAYER);
            String definition = "{\"objectIdField\":\"OBJECTID\",\"geometryType\":\"esriGeometryPoint\"}";
            ArcGISFeatureLayer layer = new ArcGISFeatureLayer(url, definition, ArcGISFeatureLayer.MODE.SNAPSHOT, true, null);
            Recorder loaded = new Recorder();
            new QueryServerListener(layer, "load", loaded).onCompletion((short) 1, query(url));
            assertEquals(names(query(url).getGraphics()), names(layer));

            Graphic mint = layer.getGraphic(0), station = layer.getGraphic(1);
            Map<String, Object> renamed = new LinkedHashMap<String, Object>(mint.getAttributes());
            renamed.put("Name", "The Perth Mint");
            Graphic update = new Graphic(mint.getGeometry(), null, renamed, null);
            Graphic add = new Graphic(new Point(115.8467, -31.9495), null,
                    Collections.<String, Object>singletonMap("Name", "Northbridge Piazza"), null);
            FeatureEditParams edits = new FeatureEditParams();
            edits.adds = new Graphic[] { add };
            edits.updates = new Graphic[] { update };
            edits.deletes = new int[] { 2 };
            Recorder edited = new Recorder();
            new ApplyEditsTask(edits, url, null, new ApplyEditsListener(layer, "edit", edited, new Graphic[] { add },
                    new Graphic[] { update }, new Graphic[] { station })).call();

            FeatureEditResult[][] results = (FeatureEditResult[][]) edited.result;
            assertEquals(8, results[0][0].getObjectId()); // adds
            assertEquals(1, results[1][0].getObjectId()); // updates
            assertEquals(2, results[2][0].getObjectId()); // deletes
            // The layer now holds what the service holds: the Mint renamed, the station gone, the piazza as 8.
            Map<Object, Object> served = names(query(url).getGraphics());
            assertEquals("The Perth Mint", served.get(1));
            assertEquals("Northbridge Piazza", served.get(8));
            assertEquals(7, served.size());
            assertEquals(served, names(layer));
        } finally {
            server.stop();
        }
    }

    private static FeatureSet query(String url) throws Exception {
        JsonParser jp = JsonRequestHandler.getJson(url + "/query", Collections.singletonMap("outFields", "*"), null);
        jp.nextToken();
        return FeatureSet.fromJson(jp, false, -1);
    }

    private static Map<Object, Object> names(Graphic... features) {
        Map<Object, Object> names = new TreeMap<Object, Object>();
        for (Graphic f : features)
            if (f != null)
                names.put(f.getAttributeValue("OBJECTID"), f.getAttributeValue("Name"));
        return names;
    }

    private static Map<Object, Object> names(ArcGISFeatureLayer layer) {
        Graphic[] held = new Graphic[20];
        for (int i = 0; i < held.length; i++)
            held[i] = layer.getGraphic(i);
        return names(held);
    }

    private static final class Recorder implements CallbackListener<Object> {
        Object result;

        public void onCallback(Object result) {
            this.result = result;
        }

        public void onError(Throwable e) {
            throw new AssertionError(e);
        }
    }
}
