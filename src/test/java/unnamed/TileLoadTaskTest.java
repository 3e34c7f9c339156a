/*
 * Starts the replacement server and builds a tiled layer on its map service. The layer's putTile
 * is overridden to store each tile under "level/column/row" and count down a latch. Three tiles
 * are requested; once all three have arrived, the test checks the stored pixels and the empty body
 * of the missing tile. It then feeds hand-built responses to the two ETag interceptors. The server
 * is stopped in finally, so a failed assertion still releases it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MapServices;
import server.ReplacementServer;

/** Tiles through TileLoadTask, TileTaskListener, TileLoadCallback and TileTask; blank tiles told by ETag. */
@RunWith(RobolectricTestRunner.class)
public class TileLoadTaskTest {

    @Test
    public void storesEachTileAtItsLevelColumnRowAndTellsBlankTilesByETag() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            final Map<String, byte[]> stored = new ConcurrentHashMap<String, byte[]>();
            // One count per requested tile. The 404 tile still reaches putTile, as an empty array,
            // so the await returns true only when all three have arrived.
            final CountDownLatch done = new CountDownLatch(3);
            String url = server.url(MapServices.MAP_SERVER);
            ArcGISTiledMapServiceLayer layer = new ArcGISTiledMapServiceLayer(url, null, false) {
                @Override
                public void putTile(int level, int column, int row, byte[] tile) {
                    stored.put(level + "/" + column + "/" + row, tile);
                    done.countDown();
                }
            };
            // By the server's colour rule, level 10 gives 10 * 10 = 100 (0x64), row 607 % 256
            // gives 95 (0x5f) and column 841 % 256 gives 73 (0x49). So the centre pixel expected
            // below is 0xff645f49.
            layer.requestTile(10, 841, 607); // level, column, row: the tile holding Perth Station
            layer.requestTile(20, 0, 0); // beyond the cache's levels: HTTP 404
            layer.requestTile(10, 1, 2);
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // Checked only after the latch has opened: every finished request, the failed one
            // included, must have left the layer's pending collection.
            assertTrue(layer.pending.isEmpty());
            // The server colours a tile (10 * level, row % 256, column % 256).
            assertEquals(0xff64_5f49, ImageIO.read(new ByteArrayInputStream(stored.get("10/841/607"))).getRGB(128, 128));
            // The 404 leaves a zero-length tile rather than no entry, so the get is not null here.
            assertEquals(0, stored.get("20/0/0").length);
            assertEquals(0xffffffff, ImageIO.read(new ByteArrayInputStream(stored.get("10/1/2"))).getRGB(0, 0));

            // The layer keeps the ETag of a blank tile, then knows other blank tiles by it.
            assertTrue(new EtagCaptureInterceptor(layer).onResponseInterception(response(url + "/tile/3/0/0")));
            EtagMatchInterceptor blank = new EtagMatchInterceptor(layer);
            // A different blank tile matches the kept ETag. 10/607/841, with column and row
            // swapped from the first request, is expected not to match.
            assertTrue(blank.onResponseInterception(response(url + "/tile/12/5/7")));
            assertFalse(blank.onResponseInterception(response(url + "/tile/10/607/841")));
        } finally {
            server.stop();
        }
    }

    /** The status and ETag header of a GET, as the library's HTTP client gives them to a ResponseListener. */
    private static HttpResponse response(String url) throws Exception {
        // Makes a real GET to the server but copies only the status code and the ETag header into
        // an HttpClient response. The reason phrase is left empty and the body is dropped by
        // closing the stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, connection.getResponseCode(), "");
        response.addHeader("ETag", connection.getHeaderField("ETag"));
        connection.getInputStream().close();
        return response;
    }
}
