package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.esri.android.map.CSVLayer;
import com.esri.android.map.DynamicLayer;
import com.esri.android.map.GroupLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISImageServiceLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.android.map.ogc.WMSLayer;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Graphic;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Issue #7, layers: init tasks and status, dynamic images, KML image overlays, CSV points, Bing's empty tiles. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
    static final SpatialReference MERCATOR = SpatialReference.create(102100);

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initTasksStartTheirLayersAndStatusMessagesReachTheListener() {
        KMLLayer kml = new KMLLayer("http://127.0.0.1/a.kml", MERCATOR, false);
        WMSLayer wms = new WMSLayer("http://127.0.0.1/wms", MERCATOR, true, null, "png", false);
        OpenStreetMapLayer osm = new OpenStreetMapLayer(false);
        BingMapsLayer bing = new BingMapsLayer("id", BingMapsLayer.MapStyle.ROAD, false);
        ArcGISTiledMapServiceLayer tiled = new ArcGISTiledMapServiceLayer("http://127.0.0.1/t", null, false);
        ArcGISImageServiceLayer image = new ArcGISImageServiceLayer("http://127.0.0.1/i", null, null, false);
        ArcGISDynamicMapServiceLayer dynamic = new ArcGISDynamicMapServiceLayer("http://127.0.0.1/d", null, null, null, false);
        ArcGISFeatureLayer feature = new ArcGISFeatureLayer("http://127.0.0.1/f/0", "{}", null, false, null);
        GroupLayer group = new GroupLayer();
        List<Layer> layers = Arrays.<Layer>asList(kml, wms, osm, bing, tiled, image, dynamic, feature, group);
        final List<String> heard = new ArrayList<String>();
        OnStatusChangedListener listener = (source, status) -> heard.add(layers.indexOf(source) + " " + status);
        for (Layer layer : layers)
            layer.n = listener;
        for (Runnable task : new Runnable[] { new KMLLayerInitTask(kml), new WMSLayerInitTask(wms), new OpenStreetMapLayerInitTask(osm),
                new BingMapsLayerInitTask(bing), new TiledLayerInitializer(tiled), new ImageLayerInitializer(image),
                new DynamicServiceInitTask(dynamic), new DynamicServiceInitRetryTask(dynamic), new FeatureServiceInitTask(feature),
                new GroupLayerInitRunnable(group) })
            task.run();
        assertEquals("[0 INITIALIZED, 1 INITIALIZED, 2 INITIALIZED, 3 INITIALIZED, 4 INITIALIZED, 5 INITIALIZED, 6 INITIALIZED, "
                + "6 INITIALIZED, 7 INITIALIZED, 8 INITIALIZED]", heard.toString());

        heard.clear();
        Handler handler = new Handler(Looper.getMainLooper(), new LayerStatusHandler(kml));
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("status", -1001);
        message.setData(data);
        message.sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals("[0 LAYER_LOADING_FAILED]", heard.toString());
    }

    @Test
    public void dynamicImageReachesTheMapOnlyWhileTheLayerStillWantsIt() {
        final List<Integer> handed = new ArrayList<Integer>();
        DynamicLayer service = new DynamicLayer(null) {
            @Override
            public byte[] getImage(int width, int height, Envelope extent) {
                return new byte[width * height];
            }

            @Override
            public void nativeSetImage(long id, double resolution, double x, double y, double scale, byte[] image, int length) {
                handed.add(length);
            }
        };
        service.nativeHandle = 1;
        service.a_4 = 2;
        service.b = 10;
        service.c = 20;
        service.d = 5000;
        for (double x : new double[] { 10, 11 }) {
            service.e = "request";
            new ImageFetchRunnable(service, "t", new DynamicImageCallback(service, 2, x, 20, 5000), 8, 4, new Envelope(0, 0, 16, 8)).run();
            assertNull(service.e);
        }
        assertEquals("only the image asked for at the layer's x of 10 is handed over", Arrays.asList(32), handed);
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
            overlay.addImage(turned);
            waitFor(() -> overlay.getImageInfos() != null && overlay.getImageInfos().length == 2);
            assertEquals(MERCATOR, overlay.getSpatialReference());
            assertEquals(new Envelope(0, 0, 100, 100), overlay.getFullExtent());
            // The 4x2 image turned a quarter: a 2x4 bitmap over the envelope turned about its centre.
            assertEquals(2, turned.rotatedWidth);
            assertEquals(4, turned.rotatedHeight);
            assertEquals(new Envelope(25, -25, 75, 75), turned.rotatedEnvelope);

            // Asked for (0,0)-(200,100) at 8x4: the first image fills the left half; the other is in another reference.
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
        layer.initLayer();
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
