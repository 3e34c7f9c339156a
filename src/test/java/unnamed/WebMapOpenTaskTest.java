package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.android.map.CSVLayer;
import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISImageServiceLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** The replacement portal's web map opened on the map view, by portal item and by URL: its layers built by WebMapOpenTask. */
@RunWith(RobolectricTestRunner.class)
public class WebMapOpenTaskTest {
    private final ReplacementServer server;
    private final MapView map = new MapView(RuntimeEnvironment.getApplication());
    private final StringBuilder failed = new StringBuilder();
    private final List<Object> loaded = new ArrayList<Object>();

    public WebMapOpenTaskTest() throws Exception {
        server = ReplacementServer.start();
        map.statusListener = (source, status) -> {
            if (status == OnStatusChangedListener.STATUS.INITIALIZATION_FAILED || status == OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED)
                failed.append(status);
            if (status == OnStatusChangedListener.STATUS.LAYER_LOADED)
                loaded.add(source);
        };
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Waits for the layers, which come on the main thread, and the CSV's rows, which come later. */
    private void awaitLayers() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && failed.length() == 0; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (map.getLayer(5) != null && ((CSVLayer) map.getLayer(3)).getGraphic(1) != null)
                break;
        }
        assertEquals("", failed.toString());
    }

    @Test
    public void opensAPortalItemsWebMapInDrawOrder() throws Exception {
        map.a(new Portal(server.baseUrl(), null), "a1", null, null);
        awaitLayers();
        // The base map below the operational layers, its reference layer on top of them all.
        Layer streets = map.getLayer(0), places = map.getLayer(1), parks = map.getLayer(2), labels = map.getLayer(5);
        assertTrue(streets instanceof ArcGISTiledMapServiceLayer);
        assertTrue(places instanceof ArcGISDynamicMapServiceLayer); // no tile scheme
        // Its sub-layer's definition expression, read past the drawing info before it.
        assertEquals("Type = 'Park'", ((ArcGISDynamicMapServiceLayer) places).getLayerDefinitions().get(0));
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
        // The image service shown in the web map's bands 2,0,1: the Perth Mint's dot, red in bands 0,1,2, comes green.
        ArcGISImageServiceLayer imagery = (ArcGISImageServiceLayer) map.getLayer(4);
        LayersTest.waitFor(imagery::isInitialized);
        imagery.nativeHandle = 1;
        Point mint = GeometryEngine.project(115.8721, -31.9573, LayersTest.MERCATOR);
        imagery.requestImage(20, 20, new Envelope(mint.getX() - 100, mint.getY() - 100, mint.getX() + 100, mint.getY() + 100), 10, 0, 0, 5000);
        LayersTest.waitFor(() -> imagery.shown != null);
        assertEquals(0xff00ff00, ImageIO.read(new ByteArrayInputStream(imagery.shown)).getRGB(10, 10));
    }

    @Test
    public void opensAWebMapLinkSignedInAndAnnouncesEachLayerAdded() throws Exception {
        final List<String> added = new ArrayList<String>();
        final List<WebMapLayer> addedLayers = new ArrayList<WebMapLayer>();
        final List<Throwable> errors = new ArrayList<Throwable>();
        OnWebMapLoadListener listener = new OnWebMapLoadListener() {
            public MapLoadAction<UserCredentials> onWebMapLoadError(MapView m, WebMap w, WebMapLayer l, Layer layer, Throwable e, UserCredentials c) {
                errors.add(e);
                return null;
            }

            public void onWebMapLayerAdd(MapView m, WebMap w, WebMapLayer l, Layer layer, UserCredentials c) {
                added.add(l.getTitle() + " " + (layer == map.getLayer(added.size())) + " " + (c == null ? null : c.getUserName()));
                addedLayers.add(l);
            }
        };
        // Opened as a user opens a web map link; the item id comes from its query.
        map.a(server.url("/home/webmap/viewer.html?webmap=a1"), "mapper", "secret", null, listener);
        awaitLayers();
        assertTrue(map.getLayer(5) instanceof ArcGISDynamicMapServiceLayer);
        // Each layer as it is added, with the credentials it was read with: the portal's for its hosted services.
        assertEquals(Arrays.asList("Perth streets true mapper", "Perth places by type true mapper", "Parks and beaches true null",
                "Shops true null", "Perth imagery true mapper", "Perth labels true mapper"), added);
        // The feature collection's group layer is started and the map hears it loaded.
        LayersTest.waitFor(() -> loaded.contains(map.getLayer(2)));
        // A load error of the feature collection, which has no URL, finds no credentials and asks nothing.
        assertNull(addedLayers.get(2).getUrl());
        assertNull(new CredentialLoadListener(new WebMapOpenTask(map, null, listener))
                .onWebMapLoadError(map, null, addedLayers.get(2), null, new Exception("failed"), null));
        assertEquals(0, errors.size());
    }
}
