// Part of the replacement map server (ReplacementServer): map services: tiles, WMS, identify, geoprocessing.
//
// - MAP_SERVER: its description (as PortalServices describes its hosted services: Web Mercator, the
//   places' extent, layer 0 "Places", the tiles' scheme) and MAP_SERVER/legend (a swatch per place type).
// - MAP_SERVER/tile/<level>/<row>/<col>: a 256-pixel PNG tile of the Web Mercator tiling (levels 0 to
//   19). A tile holding a place is plain, of colour (10 * level, row % 256, col % 256); any other
//   tile is the one blank (white) tile. Each reply carries an ETag of its bytes, so blank tiles share one.
// - MAP_SERVER/export: a PNG of bbox (in bboxSR, Web Mercator by default) at size, with the places
//   drawn as WMS GetMap draws its two layers (transparent unless transparent=false).
// - MAP_SERVER/identify: the places (layer 0, "Places") within tolerance pixels of the point, the
//   pixel size being mapExtent's width over imageDisplay's width.
// - WMS (1.1.1 and 1.3.0): GetCapabilities (layers "attractions" and "shopping" of the places, in
//   EPSG:4326, CRS:84 and EPSG:3857), GetMap (a PNG with a 5-pixel dot per place of the asked layers:
//   attractions red, shopping blue; white or transparent elsewhere) and ServiceExceptionReports.
// - BUFFER (geoprocessing): execute, submitJob, jobs/<id> (submitted, then executing, then
//   succeeded: one step a status request) and jobs/<id>/results/<name>. Input_Features (points)
//   are buffered by Distance ({"distance":..,"units":"esriMeters"|"esriKilometers"} or metres)
//   into Output_Polygons (36-vertex circles), in env:outSR (4326 or Web Mercator).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import server.ReplacementServer.Place;
import server.ReplacementServer.ServiceError;

/**
 * Answers the replacement server's map-service requests. answer routes each path to tiles,
 * identify, export, the WMS operations or the buffer tool, and returns null for any path it does
 * not know. Every image and result is built from ReplacementServer.PLACES, not from real map data.
 * Replies are PNG byte arrays, JSON nodes or XML strings. The only state shared across requests is
 * the job table, the job counter and the cached blank tile.
 */
public final class MapServices implements ReplacementServer.Service {
    public static final String MAP_SERVER = "/rest/services/Perth/MapServer";
    public static final String WMS = "/services/Perth/MapServer/WMSServer";
    public static final String BUFFER = "/rest/services/Perth/GPServer/Buffer";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final double ORIGIN = Math.PI * ReplacementServer.EARTH_RADIUS;
    /** The WMS layers: name, title, place type, dot colour. */
    private static final String[][] WMS_LAYERS = { { "attractions", "Attractions", "Attraction", "ff0000" },
            { "shopping", "Shopping", "Shopping", "0000ff" } };
    private static final String[] JOB_STATES = { "esriJobSubmitted", "esriJobExecuting", "esriJobSucceeded" };

    private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
    private final AtomicInteger nextJob = new AtomicInteger(1);
    private byte[] blankTile;

    /** A submitted buffer job: its outputs, and how many status requests it has had. */
    private static final class Job {
        final ObjectNode outputs;
        int step;

        Job(ObjectNode outputs) {
            this.outputs = outputs;
        }
    }

    @Override
    public Object answer(String path, Map<String, String> params, HttpExchange exchange) throws Exception {
        if (path.equals(MAP_SERVER) || path.equals(MAP_SERVER + "/legend"))
            return PortalServices.mapService(path.substring("/rest/services/".length()));
        if (path.startsWith(MAP_SERVER + "/tile/"))
            return tile(path.substring((MAP_SERVER + "/tile/").length()).split("/"), exchange);
        if (path.equals(MAP_SERVER + "/identify"))
            return identify(params);
        if (path.equals(MAP_SERVER + "/export"))
            return export(params);
        if (path.equals(WMS))
            return wms(params);
        if (path.equals(BUFFER + "/execute")) {
            ObjectNode reply = JSON.createObjectNode();
            reply.putArray("results").add(buffer(params));
            reply.putArray("messages").add(message("Succeeded"));
            return reply;
        }
        if (path.equals(BUFFER + "/submitJob")) {
            String id = "j" + nextJob.getAndIncrement();
            jobs.put(id, new Job(buffer(params)));
            return job(id, 0);
        }
        if (path.startsWith(BUFFER + "/jobs/")) {
            String[] parts = path.substring((BUFFER + "/jobs/").length()).split("/");
            Job job = jobs.get(parts[0]);
            if (job == null)
                throw new ServiceError(400, "No job " + parts[0]);
            if (parts.length == 1) {
                synchronized (job) {
                    // A job moves one state per status request and then stays at succeeded,
                    // whereas a real geoprocessing service advances its jobs over time rather than
                    // per poll. submitJob replies with step 0, so a client must poll twice before
                    // it reaches succeeded and the results below can be fetched.
                    job.step = Math.min(job.step + 1, JOB_STATES.length - 1);
                    return job(parts[0], job.step);
                }
            }
            // Results are given only once the job has succeeded, and only under the name
            // Output_Polygons taken from the stored output. Any other name or an earlier request
            // gets a 400.
            if (parts.length == 3 && parts[1].equals("results") && job.step == JOB_STATES.length - 1
                    && parts[2].equals(job.outputs.path("paramName").asText()))
                return job.outputs;
            throw new ServiceError(400, "No result " + path);
        }
        return null;
    }

    // ---- tiles ----

    private Object tile(String[] lrc, HttpExchange exchange) throws IOException {
        int level, row, col;
        try {
            level = Integer.parseInt(lrc[0]);
            row = Integer.parseInt(lrc[1]);
            col = Integer.parseInt(lrc[2]);
        } catch (RuntimeException e) {
            return null;
        }
        if (lrc.length != 3 || level < 0 || level > 19 || row < 0 || col < 0 || row >= 1 << level || col >= 1 << level)
            return null; // 404
        double size = 2 * ORIGIN / (1 << level);
        boolean holdsPlace = false;
        for (Place p : ReplacementServer.PLACES) {
            double[] m = ReplacementServer.mercator(p.lon, p.lat);
            holdsPlace |= Math.floor((m[0] + ORIGIN) / size) == col && Math.floor((ORIGIN - m[1]) / size) == row;
        }
        byte[] png;
        synchronized (this) {
            if (blankTile == null)
                blankTile = plain(new Color(255, 255, 255));
            png = holdsPlace ? plain(new Color(10 * level, row % 256, col % 256)) : blankTile;
        }
        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(png)) + "\"");
        return png;
    }

    private static byte[] plain(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 256, 256);
        g.dispose();
        return png(image);
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- identify ----

    private static JsonNode identify(Map<String, String> params) throws Exception {
        JsonNode geometry = readJson(params, "geometry"), extent = readJson(params, "mapExtent");
        String[] display = String.valueOf(params.get("imageDisplay")).split(",");
        boolean mercator = isMercator(params.containsKey("sr") ? params.get("sr")
                : geometry.path("spatialReference").path("wkid").asText());
        double pixel = (extent.path("xmax").asDouble() - extent.path("xmin").asDouble()) / Double.parseDouble(display[0]);
        double reach = pixel * Integer.parseInt(params.containsKey("tolerance") ? params.get("tolerance") : "5");
        String layers = String.valueOf(params.get("layers"));
        boolean layer0 = !layers.contains(":") || Arrays.asList(layers.split(":")[1].split(",")).contains("0");
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode results = reply.putArray("results");
        for (int i = 0; layer0 && i < ReplacementServer.PLACES.size(); i++) {
            Place p = ReplacementServer.PLACES.get(i);
            double[] at = mercator ? ReplacementServer.mercator(p.lon, p.lat) : new double[] { p.lon, p.lat };
            if (Math.hypot(at[0] - geometry.path("x").asDouble(), at[1] - geometry.path("y").asDouble()) > reach)
                continue;
            ObjectNode r = results.addObject();
            r.put("layerId", 0);
            r.put("layerName", "Places");
            r.put("displayFieldName", "PlaceName");
            r.put("value", p.name);
            ObjectNode attributes = r.putObject("attributes");
            attributes.put("OBJECTID", i + 1);
            attributes.put("PlaceName", p.name);
            attributes.put("Type", p.type);
            if (!"false".equals(params.get("returnGeometry"))) {
                r.put("geometryType", "esriGeometryPoint");
                ObjectNode g = r.putObject("geometry");
                g.put("x", at[0]);
                g.put("y", at[1]);
                g.putObject("spatialReference").put("wkid", mercator ? 102100 : 4326);
            }
        }
        return reply;
    }

    // ---- export ----

    /** The image of bbox (in bboxSR, Web Mercator by default) at size: the places as the WMS layers draw them. */
    private static byte[] export(Map<String, String> params) throws Exception {
        try {
            double[] box = numbers(params.get("bbox"), 4), size = numbers(params.get("size"), 2);
            return png(dots(box, (int) size[0], (int) size[1], isMercator(params.getOrDefault("bboxSR", "102100")),
                    !"false".equals(params.get("transparent")), Arrays.asList(WMS_LAYERS)));
        } catch (RuntimeException e) {
            throw new ServiceError(400, "bbox or size is invalid");
        }
    }

    /**
     * PortalServices' imagery: its three bands (0, 1, 2) are the red, green and blue of the export's
     * places on white. The image of bbox at size shows bands bandIds (default 0,1,2; one id: grey) as red, green, blue.
     */
    static byte[] exportImage(Map<String, String> params) throws Exception {
        try {
            String[] ids = params.getOrDefault("bandIds", "0,1,2").split(",");
            int[] bands = new int[3];
            for (int i = 0; i < 3; i++)
                bands[i] = Integer.parseInt(ids[Math.min(i, ids.length - 1)].trim());
            double[] box = numbers(params.get("bbox"), 4), size = numbers(params.get("size"), 2);
            BufferedImage image = dots(box, (int) size[0], (int) size[1], isMercator(params.getOrDefault("bboxSR", "102100")),
                    false, Arrays.asList(WMS_LAYERS));
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    int[] band = { rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255 };
                    image.setRGB(x, y, 0xff000000 | band[bands[0]] << 16 | band[bands[1]] << 8 | band[bands[2]]);
                }
            }
            return png(image);
        } catch (RuntimeException e) {
            throw new ServiceError(400, "bbox, size or bandIds is invalid");
        }
    }

    // ---- WMS ----

    private static Object wms(Map<String, String> raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : raw.entrySet())
            params.put(e.getKey().toUpperCase(Locale.ROOT), e.getValue());
        String request = String.valueOf(params.get("REQUEST"));
        // This always returns a 1.3.0 WMS_Capabilities document, whatever VERSION asks. A WMS
        // 1.1.1 server answers a 1.1.1 request with a WMT_MS_Capabilities document instead. The
        // exception reports built below likewise always say version 1.3.0.
        if (request.equals("GetCapabilities"))
            return capabilities();
        // GetLegendGraphic, though the capabilities link to it from each LegendURL, falls here and
        // gets OperationNotSupported.
        if (!request.equals("GetMap"))
            return exception("OperationNotSupported", "Request " + request + " is not supported");
        boolean v130 = "1.3.0".equals(params.get("VERSION"));
        String crs = params.get(v130 ? "CRS" : "SRS");
        if (!"EPSG:4326".equals(crs) && !"CRS:84".equals(crs) && !"EPSG:3857".equals(crs))
            return exception(v130 ? "InvalidCRS" : "InvalidSRS", "CRS " + crs + " is not supported");
        // A GetMap without FORMAT is drawn as PNG, and STYLES is never read, though the WMS
        // standard makes both parameters required for GetMap.
        if (params.get("FORMAT") != null && !"image/png".equals(params.get("FORMAT")))
            return exception("InvalidFormat", "Format " + params.get("FORMAT") + " is not supported");
        List<String[]> layers = new ArrayList<String[]>();
        for (String name : String.valueOf(params.get("LAYERS")).split(",")) {
            String[] found = null;
            for (String[] layer : WMS_LAYERS)
                found = layer[0].equals(name) ? layer : found;
            if (found == null)
                return exception("LayerNotDefined", "Layer '" + name + "' is not defined");
            layers.add(found);
        }
        double[] box;
        try {
            box = numbers(params.get("BBOX"), 4);
            double[] size = numbers(params.get("WIDTH") + "," + params.get("HEIGHT"), 2);
            if (v130 && crs.equals("EPSG:4326"))
                box = new double[] { box[1], box[0], box[3], box[2] };
            return png(dots(box, (int) size[0], (int) size[1], crs.equals("EPSG:3857"), "TRUE".equalsIgnoreCase(params.get("TRANSPARENT")), layers));
        } catch (RuntimeException e) {
            return exception("InvalidParameterValue", "BBOX, WIDTH or HEIGHT is invalid");
        }
    }

    /** The first n comma-separated numbers of text. */
    private static double[] numbers(String text, int n) {
        String[] parts = String.valueOf(text).split(",");
        double[] numbers = new double[n];
        for (int i = 0; i < n; i++)
            numbers[i] = Double.parseDouble(parts[i]);
        return numbers;
    }

    /**
     * An image of width x height over box (west, south, east, north; Web Mercator or degrees) with a
     * 5-pixel dot per place of each layer's type, in the layer's colour; white or transparent elsewhere.
     */
    private static BufferedImage dots(double[] box, int width, int height, boolean mercator, boolean transparent, List<String[]> layers) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (!transparent) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
        }
        for (String[] layer : layers) {
            g.setColor(new Color(Integer.parseInt(layer[3], 16)));
            for (Place p : ReplacementServer.PLACES) {
                if (!p.type.equals(layer[2]))
                    continue;
                double[] at = mercator ? ReplacementServer.mercator(p.lon, p.lat) : new double[] { p.lon, p.lat };
                double x = (at[0] - box[0]) / (box[2] - box[0]) * width;
                double y = (box[3] - at[1]) / (box[3] - box[1]) * height;
                g.fillRect((int) Math.floor(x) - 2, (int) Math.floor(y) - 2, 5, 5);
            }
        }
        g.dispose();
        return image;
    }

    private static String capabilities() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<WMS_Capabilities version=\"1.3.0\" xmlns=\"http://www.opengis.net/wms\""
                + " xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
                + "  <Service>\n    <Name>WMS</Name>\n    <Title>Perth places</Title>\n  </Service>\n"
                + "  <Capability>\n    <Request>\n      <GetMap>\n        <Format>image/png</Format>\n"
                + "        <DCPType><HTTP><Get><OnlineResource xlink:href=\"" + WMS + "?\"/></Get></HTTP></DCPType>\n"
                + "      </GetMap>\n    </Request>\n    <Exception><Format>XML</Format></Exception>\n"
                + "    <Layer>\n      <Title>Perth</Title>\n"
                + "      <CRS>EPSG:4326</CRS>\n      <CRS>CRS:84</CRS>\n      <CRS>EPSG:3857</CRS>\n");
        xml.append(boxes(null, "      "));
        for (String[] layer : WMS_LAYERS) {
            xml.append("      <Layer queryable=\"0\">\n        <Name>").append(layer[0]).append("</Name>\n        <Title>")
                    .append(layer[1]).append("</Title>\n        <Abstract>").append(layer[1])
                    .append(" of Perth</Abstract>\n").append(boxes(layer[2], "        "))
                    .append("        <Style>\n          <Name>default</Name>\n          <LegendURL width=\"5\" height=\"5\">\n")
                    .append("            <Format>image/png</Format>\n            <OnlineResource xlink:href=\"")
                    .append(WMS).append("?REQUEST=GetLegendGraphic&amp;LAYER=").append(layer[0])
                    .append("\"/>\n          </LegendURL>\n        </Style>\n")
                    .append("        <MinScaleDenominator>1000</MinScaleDenominator>\n")
                    .append("        <MaxScaleDenominator>500000</MaxScaleDenominator>\n      </Layer>\n");
        }
        return xml.append("    </Layer>\n  </Capability>\n</WMS_Capabilities>\n").toString();
    }

    /** The geographic box and the EPSG:4326 box (latitude first) of the places of a type (null: all). */
    private static String boxes(String type, String indent) {
        double w = 180, e = -180, s = 90, n = -90;
        for (Place p : ReplacementServer.PLACES) {
            if (type == null || p.type.equals(type)) {
                w = Math.min(w, p.lon);
                e = Math.max(e, p.lon);
                s = Math.min(s, p.lat);
                n = Math.max(n, p.lat);
            }
        }
        return indent + "<EX_GeographicBoundingBox><westBoundLongitude>" + w + "</westBoundLongitude><eastBoundLongitude>"
                + e + "</eastBoundLongitude><southBoundLatitude>" + s + "</southBoundLatitude><northBoundLatitude>" + n
                + "</northBoundLatitude></EX_GeographicBoundingBox>\n" + indent + "<BoundingBox CRS=\"EPSG:4326\" minx=\""
                + s + "\" miny=\"" + w + "\" maxx=\"" + n + "\" maxy=\"" + e + "\"/>\n";
    }

    private static String exception(String code, String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ServiceExceptionReport version=\"1.3.0\""
                + " xmlns=\"http://www.opengis.net/ogc\">\n  <ServiceException code=\"" + code + "\">\n    "
                + text.replace("&", "&amp;").replace("<", "&lt;") + "\n  </ServiceException>\n</ServiceExceptionReport>\n";
    }

    // ---- geoprocessing: buffer ----

    /** The Output_Polygons parameter of a buffer run. */
    private static ObjectNode buffer(Map<String, String> params) throws Exception {
        JsonNode input = readJson(params, "Input_Features");
        if (input.path("features").size() == 0)
            throw new ServiceError(400, "Input_Features holds no features");
        JsonNode d = params.get("Distance") == null ? null : JSON.readTree(params.get("Distance"));
        if (d == null || !(d.isNumber() || d.path("distance").isNumber()))
            throw new ServiceError(400, "Distance is missing");
        double metres = d.isNumber() ? d.asDouble() : d.path("distance").asDouble()
                * ("esriKilometers".equals(d.path("units").asText()) ? 1000 : 1);
        boolean inMercator = isMercator(input.path("spatialReference").path("wkid").asText());
        boolean outMercator = isMercator(params.containsKey("env:outSR") ? params.get("env:outSR") : "4326");
        ObjectNode output = JSON.createObjectNode();
        output.put("paramName", "Output_Polygons");
        output.put("dataType", "GPFeatureRecordSetLayer");
        ObjectNode value = output.putObject("value");
        value.put("geometryType", "esriGeometryPolygon");
        value.putObject("spatialReference").put("wkid", outMercator ? 102100 : 4326);
        ArrayNode features = value.putArray("features");
        int fid = 1;
        for (JsonNode f : input.path("features")) {
            double x = f.path("geometry").path("x").asDouble(), y = f.path("geometry").path("y").asDouble();
            double[] at = inMercator ? ReplacementServer.geographic(x, y) : new double[] { x, y };
            ObjectNode feature = features.addObject();
            feature.putObject("attributes").put("FID", fid++);
            ((ObjectNode) feature.get("attributes")).put("BUFF_DIST", metres);
            feature.putObject("geometry").putArray("rings").add(ReplacementServer.circle(at, metres, true, outMercator));
        }
        return output;
    }

    private ObjectNode job(String id, int step) {
        ObjectNode reply = JSON.createObjectNode();
        reply.put("jobId", id);
        reply.put("jobStatus", JOB_STATES[step]);
        if (step == JOB_STATES.length - 1)
            reply.putObject("results").putObject("Output_Polygons").put("paramUrl", "results/Output_Polygons");
        ArrayNode messages = reply.putArray("messages");
        for (int i = 0; i <= step; i++)
            messages.add(message(JOB_STATES[i].substring("esriJob".length())));
        return reply;
    }

    private static ObjectNode message(String text) {
        ObjectNode m = JSON.createObjectNode();
        m.put("type", "esriJobMessageTypeInformative");
        m.put("description", text);
        return m;
    }

    // ---- helpers ----

    private static JsonNode readJson(Map<String, String> params, String name) throws ServiceError {
        try {
            return JSON.readTree(params.get(name));
        } catch (IOException | RuntimeException e) {
            throw new ServiceError(400, "'" + name + "' is missing or invalid");
        }
    }

    /** 102100, 3857 and 102113 are Web Mercator; anything else (4326, none) is taken as degrees. */
    private static boolean isMercator(String wkid) {
        return Arrays.asList("102100", "3857", "102113").contains(String.valueOf(wkid).trim());
    }
}
