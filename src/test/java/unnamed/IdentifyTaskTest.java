/*
 * Starts the replacement server, asks an IdentifyTask for the places near a projected point in
 * layer 0 of its map service, and checks the names, order and geometry of the results. It then
 * checks that a smaller tolerance narrows the hits. The server is started before any request and
 * stopped in the finally block, so a failed assertion still frees it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.ags.identify.IdentifyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import server.MapServices;
import server.ReplacementServer;

/** IdentifyTask against the replacement map service's layer of places, in Web Mercator. */
public class IdentifyTaskTest {

    @Test
    public void findsThePlacesWithinTheTolerancePixelsOfThePoint() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            SpatialReference mercator = SpatialReference.create(102100);
            Point hayStreetMall = GeometryEngine.project(115.8590, -31.9540, mercator);
            IdentifyParams params = new IdentifyParams();
            params.setGeometry(hayStreetMall);
            params.setSpatialReference(mercator);
            // 400 pixels over 32 km: 80 m a pixel, so 10 pixels reach 800 m (Web Mercator metres).
            params.setExtent(new Envelope(hayStreetMall, 32000, 16000));
            params.setImageWidth(400);
            params.setImageHeight(200);
            params.setDpi(96);
            params.setTolerance(10);
            params.setLayerIds(new int[] { 0 });
            // Builds the task from the params and the map service's URL on this server, passing
            // null and zero for its two other arguments; execute hands back the result array
            // directly.
            IdentifyResult[] results = new IdentifyTask(params, server.url(MapServices.MAP_SERVER), null, (byte) 0).execute();

            List<Object> names = new ArrayList<Object>();
            for (IdentifyResult r : results)
                names.add(r.getAttributes().get("PlaceName"));
            // Perth Station lies 395 m off, Elizabeth Quay 537 m, Perth Mint 1.5 km.
            assertEquals(Arrays.asList("Perth Station", "Elizabeth Quay", "Hay Street Mall"), names);
            // The third result is the mall's own record, and its point must match the projected
            // query point to within 1 cm.
            Point found = (Point) results[2].getGeometry();
            assertEquals(hayStreetMall.getX(), found.getX(), 0.01);
            assertEquals(hayStreetMall.getY(), found.getY(), 0.01);

            // At 3 pixels the reach is 240 m (3 × 80 m), so Perth Station at 395 m and Elizabeth
            // Quay at 537 m drop out and only the mall itself remains.
            params.setTolerance(3);
            assertEquals(1, new IdentifyTask(params, server.url(MapServices.MAP_SERVER), null, (byte) 0).execute().length);
        } finally {
            server.stop();
        }
    }
}
