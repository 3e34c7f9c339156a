/*
 * Runs the geoprocessing task classes against ReplacementServer's buffer tool with the two-point
 * input from bufferParams. GPExecuteTask returns the output parameters in one call. GPJobFetchTask
 * submits a job and polls its status until the job ends, GPJobTask fetches a job again by its id,
 * and JsonValueTask reads a result's raw JSON. The second case stops the server while a job is
 * being polled, so that the poll fails with an IOException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.requests.JsonValueTask;
import com.esri.core.io.EsriServiceException;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPParameter;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import server.MapServices;
import server.ReplacementServer;

/** The geoprocessing tasks against the replacement server's buffer tool: execute, and a job polled to its end or to a failed poll. */
public class GPTaskTest {
    /**
     * Parameter JSON and results are compared as parsed trees, so key order and spacing don't
     * matter.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Test
    public void buffersPointsByExecuteAndByAJobPolledUntilItSucceeds() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            String tool = server.url(MapServices.BUFFER);
            GPTaskParams params = bufferParams();

            GPParameter[] outputs = new GPExecuteTask(params, tool, null).execute();
            assertEquals("Output_Polygons", outputs[0].getParamName());
            JsonNode features = JSON.readTree(outputs[0].generateValueParams()).get("features");
            // One buffer polygon per input point.
            assertEquals(2, features.size());
            // The ring's first vertex lies 2 km east of the second point.
            JsonNode east = features.get(1).path("geometry").path("rings").get(0).get(0);
            // The longitude offset in radians times 6378137 m times the cosine of the latitude
            // gives metres east, which must be 2000 within 1 m.
            assertEquals(2000, Math.toRadians(east.get(0).asDouble() - 115.7486) * 6378137 * Math.cos(Math.toRadians(-32.0567)), 1);

            // submitJob, then status requests until the job ends (the server needs two), then the job and its result.
            GPJobResource job = new GPJobFetchTask(params, tool, null).fetchJobResult();
            assertEquals(GPJobResource.JobStatus.SUCCEEDED, job.getJobStatus());
            assertEquals(3, job.getMessages().length);
            // GPJobTask is given only the job id, yet reports the same finished state.
            GPJobResource again = new GPJobTask(new GPJobParams(job.getJobID()), tool, null, (byte) 0).fetchJobResult();
            assertEquals(GPJobResource.JobStatus.SUCCEEDED, again.getJobStatus());
            // The job's stored result must equal what execute returned, so both ways buffer alike.
            JsonNode result = new JsonValueTask(tool + "/jobs/" + job.getJobID() + "/results/Output_Polygons", null)
                    .execute().getNode();
            assertEquals(JSON.readTree(outputs[0].generateValueParams()), result.get("value"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aJobWhoseStatusCannotBeFetchedFailsToItsCaller() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        final String tool = server.url(MapServices.BUFFER);
        final GPTaskParams params = bufferParams();
        // The fetch runs on a daemon thread so that this thread can stop the server mid-poll and
        // the JVM is not held open if the poll never ends.
        FutureTask<GPJobResource> job = new FutureTask<GPJobResource>(new Callable<GPJobResource>() {
            public GPJobResource call() throws Exception {
                return new GPJobFetchTask(params, tool, null).fetchJobResult();
            }
        });
        Thread poller = new Thread(job);
        poller.setDaemon(true);
        poller.start();
        // Once the job is submitted the network goes: the next status request (a second later) fails.
        for (int i = 0; i < 500 && !hasJob(tool); i++)
            Thread.sleep(10);
        server.stop();
        try {
            // If the task is still running after 10 s, get throws TimeoutException. If it failed,
            // ExecutionException carries the cause thrown by the poll.
            job.get(10, TimeUnit.SECONDS);
            fail("the job ended without its status");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }

    /** Whether the server holds job j1, asked without moving the job on. */
    private static boolean hasJob(String tool) throws Exception {
        try {
            // Only an error beginning "No job" means j1 is absent; any other error, or a normal
            // answer, means it exists.
            new JsonValueTask(tool + "/jobs/j1/results/none", null).execute();
        } catch (EsriServiceException e) {
            return !e.getMessage().startsWith("No job");
        }
        return true;
    }

    /** The two Perth points buffered by 2 km, output in WGS84. */
    private static GPTaskParams bufferParams() throws Exception {
        GPTaskParams params = new GPTaskParams(Arrays.asList(
                new GPParameter("Input_Features", JSON.readTree("{\"geometryType\":\"esriGeometryPoint\","
                        + "\"spatialReference\":{\"wkid\":4326},\"features\":[{\"geometry\":{\"x\":115.8603,\"y\":-31.9512}},"
                        + "{\"geometry\":{\"x\":115.7486,\"y\":-32.0567}}]}")),
                new GPParameter("Distance", JSON.readTree("{\"distance\":2,\"units\":\"esriKilometers\"}"))));
        // The output in WGS84 keeps the result rings in degrees, which the metre check above
        // relies on.
        params.setOutputSpatialReference(SpatialReference.create(4326));
        return params;
    }
}
