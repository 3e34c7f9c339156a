package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.esri.android.map.CSVLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISImageServiceLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.ogc.WMSLayer;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Graphic;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.MapServices;
import server.ReplacementServer;

/** Layers: init on the pool and status through the main looper, dynamic images, KML image overlays, CSV points, Bing's empty tiles. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
    static final SpatialReference MERCATOR = SpatialReference.create(102100);

    /** Waits for done, the main looper running what the pool posts to it meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void layersInitializeOnThePoolAndTheMapLoadsWithItsBaseLayer() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            MapView map = new MapView(RuntimeEnvironment.getApplication());
            ArcGISTiledMapServiceLayer base = new ArcGISTiledMapServiceLayer(server.url(MapServices.MAP_SERVER), null, false);
            // The server has no image service nor a "None" map service; nothing listens on port 1.
            List<Layer> layers = Arrays.<Layer>asList(base, new OpenStreetMapLayer(true), new BingMapsLayer("id", BingMapsLayer.MapStyle.ROAD, true),
                    new ArcGISDynamicMapServiceLayer(server.url(MapServices.MAP_SERVER), null, null, null, true),
                    new ArcGISImageServiceLayer(server.url("/rest/services/Perth/ImageServer"), null, null, true),
                    new ArcGISTiledMapServiceLayer(server.url("/rest/services/None/MapServer"), null, true),
                    new WMSLayer("http://127.0.0.1:1/wms", MERCATOR, true, null, null, true));
            final List<String> heard = new ArrayList<String>();
            map.statusListener = (source, status) -> heard.add((source == map ? "map" : layers.indexOf(source)) + " " + status);
            for (Layer layer : layers) {
                layer.n = map.statusListener;
                map.addLayer(layer);
            }
            waitFor(() -> heard.size() == 12);
            Collections.sort(heard);
            assertEquals("[1 INITIALIZED, 1 LAYER_LOADED, 2 INITIALIZED, 2 LAYER_LOADED, 3 INITIALIZED, 3 LAYER_LOADED, 4 INITIALIZATION_FAILED, "
                    + "4 LAYER_LOADING_FAILED, 5 INITIALIZATION_FAILED, 5 LAYER_LOADING_FAILED, 6 INITIALIZATION_FAILED, 6 LAYER_LOADING_FAILED]",
                    heard.toString());
            // The map waits for its base layer and takes its service's reference; the layer its service's extent.
            assertFalse(map.isLoaded());
            heard.clear();
            base.a();
            waitFor(() -> heard.size() == 3);
            assertEquals("[0 INITIALIZED, map INITIALIZED, 0 LAYER_LOADED]", heard.toString());
            assertEquals(102100, map.getSpatialReference().getID());
            // Fremantle Markets (115.7486, -32.0567) lies at the extent's south-west corner.
            assertEquals(GeometryEngine.project(115.7486, -32.0567, MERCATOR).getX(), base.getFullExtent().getXMin(), 1e-6);
            assertEquals(GeometryEngine.project(115.7486, -32.0567, MERCATOR).getY(), base.getFullExtent().getYMin(), 1e-6);
        } finally {
            server.stop();
        }
    }

    @Test
    public void dynamicLayersImageIsTheMapServicesExportOfTheAskedBox() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            ArcGISDynamicMapServiceLayer places = new ArcGISDynamicMapServiceLayer(server.url(MapServices.MAP_SERVER), null, null, null, false);
            places.setDefaultSpatialReference(SpatialReference.create(4326));
            places.nativeHandle = 1;
            // 200 x 100 pixels over 115.7..115.9 E, 32.1..31.9 S: the Perth Mint (115.8721, -31.9573) lies at (172, 28).
            places.requestImage(200, 100, new Envelope(115.7, -32.1, 115.9, -31.9), 2, 10, 20, 5000);
            waitFor(() -> places.shown != null);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(places.shown));
            assertEquals(0xffff0000, image.getRGB(172, 28));
            assertEquals(0, image.getRGB(100, 50));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anImageWhoseViewHasMovedOnIsDropped() throws Exception {
        final CountDownLatch fetching = new CountDownLatch(1), moved = new CountDownLatch(1);
        final List<Double> handed = new CopyOnWriteArrayList<Double>();
        final ExecutorService pool = Executors.newSingleThreadExecutor();
        ArcGISDynamicMapServiceLayer layer = new ArcGISDynamicMapServiceLayer(null, null, null, null, false) {
            @Override
            public ExecutorService getPoolExecutor() {
                return pool;
            }

            // The first fetch outlasts its cancellation, its interrupt swallowed as a blocking read may.
            @Override
            public byte[] getImage(int width, int height, Envelope extent) {
                fetching.countDown();
                while (moved.getCount() > 0)
                    try {
                        moved.await();
                    } catch (InterruptedException e) {
                    }
                Thread.interrupted();
                return new byte[1];
            }

            @Override
            public void nativeSetImage(long id, double resolution, double x, double y, double scale, byte[] image, int length) {
                handed.add(x);
            }
        };
        layer.nativeHandle = 1;
        layer.requestImage(8, 4, new Envelope(0, 0, 16, 8), 2, 10, 20, 5000);
        fetching.await();
        layer.requestImage(8, 4, new Envelope(2, 0, 18, 8), 2, 11, 20, 5000);
        moved.countDown();
        waitFor(() -> !handed.isEmpty());
        assertEquals(Arrays.asList(11.0), handed);
        pool.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kmlGroundOverlaysAreFetchedAndDrawnWhereTheyLie() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/overlay.png";
            MapView map = new MapView(RuntimeEnvironment.getApplication());
            map.layout(0, 0, 8, 4);
            ImageOverlayLayer overlay = new ImageOverlayLayer();
            map.addLayer(overlay);
            ImageInfo flat = new ImageInfo(url, new Envelope(0, 0, 100, 100), MERCATOR);
            ImageInfo turned = new ImageInfo(url, new Envelope(0, 0, 100, 50), SpatialReference.create(4326));
            turned.rotation = 90;
            overlay.addImage(flat);
            waitFor(() -> overlay.getImageInfos() != null);
            overlay.addImage(turned);
            waitFor(() -> overlay.getImageInfos().length == 2);
            // Images of one url over different extents are different images.
            assertNotEquals(new ImageInfo(url, new Envelope(0, 0, 100, 100), MERCATOR), new ImageInfo(url, new Envelope(0, 0, 50, 50), MERCATOR));
            assertEquals(MERCATOR, overlay.getSpatialReference());
            assertEquals(new Envelope(0, 0, 100, 100), overlay.getFullExtent());
            // The 4x2 image turned a quarter: a 2x4 bitmap over the envelope turned about its centre.
            assertEquals(2, turned.rotatedWidth);
            assertEquals(4, turned.rotatedHeight);
            assertEquals(new Envelope(25, -25, 75, 75), turned.rotatedEnvelope);

            // Asked for (0,0)-(200,100) at 8x4: the first image fills the left half; the other is in another reference.
            // An image whose load ends while the first is drawn waits for the drawing to finish.
            Thread[] loading = new Thread[1];
            flat.rotatedEnvelope = new Envelope(0, 0, 100, 100) {
                public Envelope copy() {
                    loading[0] = new Thread(() -> overlay.imageBitmaps.put(new ImageInfo(url, new Envelope(0, 0, 1, 1), MERCATOR), red));
                    loading[0].start();
                    try {
                        loading[0].join(200);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    return super.copy();
                }
            };
            final byte[][] image = new byte[1][];
            new ImageFetchRunnable(overlay, "t", new CallbackListener<byte[]>() {
                public void onCallback(byte[] result) {
                    image[0] = result;
                }

                public void onError(Throwable e) {
                    throw new AssertionError(e);
                }
            }, 8, 4, new Envelope(0, 0, 200, 100)).run();
            Bitmap drawn = BitmapFactory.decodeByteArray(image[0], 0, image[0].length);
            for (int x = 0; x < 8; x++)
                for (int y = 0; y < 4; y++)
                    assertEquals(x + "," + y, x < 4 ? Color.RED : Color.TRANSPARENT, drawn.getPixel(x, y));
            loading[0].join();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void csvRecordsBecomeGraphicsInTheLayersReference() throws Exception {
        CSVLayer.CSVConfig config = new CSVLayer.CSVConfig();
        config.url = "name,lat,lon\nKings Park,-31.96,115.83\n\"Bell Tower, The\",-31.9588,115.8577\n";
        config.latitudeField = "lat";
        config.longitudeField = "lon";
        CSVLayer layer = new CSVLayer("{}", config);
        layer.c_5 = true;
        layer.setDefaultSpatialReference(MERCATOR);
        layer.a();
        waitFor(() -> layer.getGraphic(1) != null);
        Graphic bell = layer.getGraphic(1);
        assertEquals(GeometryEngine.project(115.8577, -31.9588, MERCATOR), bell.getGeometry());
        assertEquals("Bell Tower, The", bell.getAttributeValue("name"));

        // A layer in a reference the points cannot be projected into gets none of them.
        CSVLayer other = new CSVLayer("{}", config);
        other.c_5 = true;
        other.setDefaultSpatialReference(SpatialReference.create(2193));
        new CsvLoadRunnable(other).run();
        assertNull(other.getGraphic(0));
    }

    @Test
    public void bingResponsesMarkedNoTileAreTold() {
        BingNoTileResponseListener listener = new BingNoTileResponseListener(new BingMapsLayer("id", BingMapsLayer.MapStyle.ROAD, false));
        BasicHttpResponse empty = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        empty.addHeader("X-VE-Tile-Info", "No-Tile");
        BasicHttpResponse tile = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        assertTrue(listener.onResponseInterception(empty));
        assertFalse(listener.onResponseInterception(tile));
    }
}
