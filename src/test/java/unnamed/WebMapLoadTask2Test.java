package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.android.map.CSVLayer;
import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** A portal web map opened on the map view: its layers built by WebMapLoadTask2 from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WebMapLoadTask2Test {

    @Test
    public void buildsTheWebMapsLayersInDrawOrder() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            MapView map = new MapView(RuntimeEnvironment.getApplication());
            final StringBuilder failed = new StringBuilder();
            map.x = new OnStatusChangedListener() {
                public void onStatusChanged(Object source, STATUS status) {
                    if (status == STATUS.INITIALIZATION_FAILED || status == STATUS.LAYER_LOADING_FAILED)
                        failed.append(status);
                }
            };
            map.a(null, null, server.url("/home/webmap/viewer.html?webmap=a1"), null);
            // Opened as a user opens a web map link; the layers come on the main thread, the CSV's rows later.
            long end = System.currentTimeMillis() + 10000;
            for (; System.currentTimeMillis() < end && failed.length() == 0; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (map.getLayer(4) != null && ((CSVLayer) map.getLayer(3)).getGraphic(1) != null)
                    break;
            }
            assertEquals("", failed.toString());
            // The base map below the operational layers, its reference layer on top of them all.
            Layer streets = map.getLayer(0), places = map.getLayer(1), parks = map.getLayer(2), labels = map.getLayer(4);
            assertTrue(streets instanceof ArcGISTiledMapServiceLayer);
            assertTrue(places instanceof ArcGISDynamicMapServiceLayer); // no tile scheme
            // Cached in WGS84 while the base map is in Web Mercator: drawn as a dynamic layer.
            assertTrue(labels instanceof ArcGISDynamicMapServiceLayer);
            // The feature collection: one feature layer of the parks and beaches.
            ArcGISFeatureLayer parksLayer = (ArcGISFeatureLayer) ((GroupLayer) parks).getLayers()[0];
            assertEquals("Kings Park", parksLayer.getGraphic(0).getAttributeValue("PlaceName"));
            assertEquals("Cottesloe Beach", parksLayer.getGraphic(1).getAttributeValue("PlaceName"));
            // The CSV item read from its URL: the shops, hidden as the web map says.
            CSVLayer shops = (CSVLayer) map.getLayer(3);
            assertFalse(shops.isVisible());
            assertEquals("74 South Terrace, Fremantle WA 6160", shops.getGraphic(0).getAttributeValue("Address"));
            assertEquals(115.8590, ((Point) shops.getGraphic(1).getGeometry()).getX(), 1e-9);
        } finally {
            server.stop();
        }
    }
}
