// Replacement for the outside map server the library's tasks talk to: an HTTP server on
// 127.0.0.1, on a port chosen at start, that computes each answer from its own small data set of
// Perth places. It serves a geocode service (service description, findAddressCandidates, find,
// geocodeAddresses, reverseGeocode) and a service area layer (layer description, solveServiceArea).
//
// Tests: ReplacementServer s = ReplacementServer.start(); ... s.url(ReplacementServer.LOCATOR) ...
// s.stop(). Alone: main starts it and prints its base URL and service URLs (see README.md).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public final class ReplacementServer {
    public static final String LOCATOR = "/rest/services/Perth/GeocodeServer";
    public static final String SERVICE_AREA = "/rest/services/Perth/NAServer/ServiceArea";

    private static final ObjectMapper JSON = new ObjectMapper();
    static final double EARTH_RADIUS = 6378137.0;
    /** Metres driven per minute of the TravelTime impedance (40 km/h through the city). */
    private static final double METRES_PER_MINUTE = 40000.0 / 60;
    private static final int CIRCLE_VERTICES = 36;
    private static final String[] ADDRESS_FIELDS = { "SingleLine", "Address", "Neighborhood", "City", "Region",
            "Postal" };

    /** One place of the data set: its name, kind, street address, suburb, postcode and WGS84 point. */
    static final class Place {
        final String name, type, street, city, postal;
        final double lon, lat;

        Place(String name, String type, String street, String city, String postal, double lon, double lat) {
            this.name = name;
            this.type = type;
            this.street = street;
            this.city = city;
            this.postal = postal;
            this.lon = lon;
            this.lat = lat;
        }

        String address() {
            return street + ", " + city + " WA " + postal;
        }

        Map<String, Object> attributes() {
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("PlaceName", name);
            a.put("Type", type);
            a.put("StAddr", street);
            a.put("City", city);
            a.put("Region", "Western Australia");
            a.put("Postal", postal);
            a.put("X", lon);
            a.put("Y", lat);
            return a;
        }
    }

    static final List<Place> PLACES = Arrays.asList(
            new Place("Perth Mint", "Attraction", "310 Hay Street", "East Perth", "6004", 115.8721, -31.9573),
            new Place("Perth Station", "Station", "Wellington Street", "Perth", "6000", 115.8603, -31.9512),
            new Place("Elizabeth Quay", "Attraction", "The Esplanade", "Perth", "6000", 115.8572, -31.9578),
            new Place("Kings Park", "Park", "Fraser Avenue", "West Perth", "6005", 115.8331, -31.9614),
            new Place("Cottesloe Beach", "Beach", "Marine Parade", "Cottesloe", "6011", 115.7511, -31.9959),
            new Place("Fremantle Markets", "Shopping", "74 South Terrace", "Fremantle", "6160", 115.7486, -32.0567),
            new Place("Hay Street Mall", "Shopping", "Hay Street", "Perth", "6000", 115.8590, -31.9540));

    /** A group of services in a file of its own: answers the paths it serves, null for the others. */
    interface Service {
        /** A JsonNode is sent as JSON, a byte[] as an image, a String as XML. */
        Object answer(String path, Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    // Each server has its own services, so what one run posts stays out of the next.
    private final List<Service> services = Arrays.<Service>asList(new FeatureServices(), new PortalServices(),
            new MapServices());

    private final HttpServer http;

    private ReplacementServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static ReplacementServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final ReplacementServer server = new ReplacementServer(http);
        http.createContext("/", exchange -> server.handle(exchange));
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String url(String path) {
        return baseUrl() + path;
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = start();
        System.out.println(server.baseUrl());
        System.out.println("  geocode service:   " + server.url(LOCATOR));
        System.out.println("  service area layer: " + server.url(SERVICE_AREA));
        System.out.println("  feature service:   " + server.url(FeatureServices.FEATURES) + ", KML file " + server.url(FeatureServices.KML_FILE));
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply = null;
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/"))
                path = path.substring(0, path.length() - 1);
            if (path.equals(LOCATOR))
                reply = locatorInfo();
            else if (path.equals(LOCATOR + "/findAddressCandidates"))
                reply = geocode(params);
            else if (path.equals(LOCATOR + "/find"))
                reply = find(params);
            else if (path.equals(LOCATOR + "/geocodeAddresses"))
                reply = geocodeAddresses(params);
            else if (path.equals(LOCATOR + "/reverseGeocode"))
                reply = reverseGeocode(params);
            else if (path.equals(SERVICE_AREA))
                reply = serviceAreaInfo();
            else if (path.equals(SERVICE_AREA + "/solveServiceArea"))
                reply = solveServiceArea(params);
            else {
                for (int i = 0; reply == null && i < services.size(); i++)
                    reply = services.get(i).answer(path, params, exchange);
                if (reply == null) {
                    status = 404;
                    reply = error(404, "No service at " + path);
                }
            }
        } catch (ServiceError e) {
            reply = error(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = error(500, String.valueOf(e));
        }
        byte[] body = reply instanceof byte[] ? (byte[]) reply
                : reply instanceof String ? ((String) reply).getBytes("UTF-8") : JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                : reply instanceof String ? "text/xml; charset=UTF-8" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A service error, replied as {"error":{"code":..,"message":..}} with HTTP 200. */
    static final class ServiceError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ServiceError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static ObjectNode error(int code, String message) {
        ObjectNode root = JSON.createObjectNode();
        ObjectNode error = root.putObject("error");
        error.put("code", code);
        error.put("message", message);
        error.putArray("details");
        return root;
    }

    /** The query string's pairs, and a form body's for POST (a multipart body is kept as attribute "body"). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                body.write(buffer, 0, n);
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/"))
                exchange.setAttribute("body", body.toByteArray());
            else
                decode(body.toString("UTF-8"), params);
        }
        return params;
    }

    private static void decode(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty())
            return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- geometry helpers (WGS84 degrees, Web Mercator metres) ----

    /** 4326 (or none) keeps degrees; 102100/3857/102113 gives Web Mercator; anything else is refused. */
    static boolean toMercator(String outSR) throws ServiceError {
        if (outSR == null || outSR.isEmpty())
            return false;
        int wkid = wkidOf(outSR);
        if (wkid == 4326)
            return false;
        if (wkid == 102100 || wkid == 3857 || wkid == 102113)
            return true;
        // Only geographic and Web Mercator output is offered here, and any other wkid fails with
        // error 400; a real map server projects results into many other spatial references.
        throw new ServiceError(400, "Unsupported spatial reference " + outSR);
    }

    /** A wkid given as a number or as {"wkid":..}. */
    private static int wkidOf(String sr) throws ServiceError {
        try {
            if (sr.trim().startsWith("{"))
                return JSON.readTree(sr).path("wkid").asInt();
            return Integer.parseInt(sr.trim());
        } catch (IOException | NumberFormatException e) {
            throw new ServiceError(400, "Invalid spatial reference " + sr);
        }
    }

    static double[] mercator(double lon, double lat) {
        return new double[] { Math.toRadians(lon) * EARTH_RADIUS,
                EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) };
    }

    static double[] geographic(double x, double y) {
        return new double[] { Math.toDegrees(x / EARTH_RADIUS),
                Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2) };
    }

    private static ObjectNode spatialReference(boolean mercator) {
        ObjectNode sr = JSON.createObjectNode();
        sr.put("wkid", mercator ? 102100 : 4326);
        sr.put("latestWkid", mercator ? 3857 : 4326);
        return sr;
    }

    private static ObjectNode point(double lon, double lat, boolean mercator) {
        double[] p = mercator ? mercator(lon, lat) : new double[] { lon, lat };
        ObjectNode node = JSON.createObjectNode();
        node.put("x", p[0]);
        node.put("y", p[1]);
        return node;
    }

    /** Metres between two WGS84 points (haversine). */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /** A point given as "x,y" or as point JSON, as WGS84 lon/lat (Web Mercator input is unprojected). */
    private static double[] readPoint(String text, String inSR) throws ServiceError {
        if (text == null || text.isEmpty())
            throw new ServiceError(400, "Location is missing");
        double x, y;
        boolean mercator = inSR != null && toMercator(inSR);
        try {
            if (text.trim().startsWith("{")) {
                JsonNode node = JSON.readTree(text);
                x = node.path("x").asDouble();
                y = node.path("y").asDouble();
                if (node.has("spatialReference"))
                    mercator = toMercator(node.path("spatialReference").toString());
            } else {
                String[] xy = text.split(",");
                x = Double.parseDouble(xy[0].trim());
                y = Double.parseDouble(xy[1].trim());
            }
        } catch (IOException | RuntimeException e) {
            throw new ServiceError(400, "Invalid location " + text);
        }
        return mercator ? geographic(x, y) : new double[] { x, y };
    }

    // ---- geocode service ----

    private static JsonNode locatorInfo() {
        ObjectNode info = JSON.createObjectNode();
        // The version is fixed here, whereas a real geocode service reports the version of the
        // server it runs on.
        info.put("currentVersion", 10.2);
        info.put("serviceDescription", "Places of Perth, Western Australia");
        ArrayNode fields = info.putArray("addressFields");
        for (String name : ADDRESS_FIELDS) {
            if (!name.equals("SingleLine"))
                fields.add(field(name, name.equals("Postal") ? 10 : 100));
        }
        info.put("singleLineAddressField", field("SingleLine", 200));
        ArrayNode candidateFields = info.putArray("candidateFields");
        for (String name : PLACES.get(0).attributes().keySet())
            candidateFields.add(field(name, 100));
        info.put("spatialReference", spatialReference(false));
        ObjectNode properties = info.putObject("locatorProperties");
        properties.put("MinimumCandidateScore", 1);
        properties.put("MaxResultSize", PLACES.size());
        return info;
    }

    private static ObjectNode field(String name, int length) {
        ObjectNode field = JSON.createObjectNode();
        field.put("name", name);
        field.put("type", "esriFieldTypeString");
        field.put("alias", name);
        field.put("required", false);
        field.put("length", length);
        return field;
    }

    /** Lower-case words, with common street abbreviations spelt out. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<String>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            if (w.isEmpty())
                continue;
            if (w.equals("st"))
                w = "street";
            else if (w.equals("tce"))
                w = "terrace";
            else if (w.equals("ave") || w.equals("av"))
                w = "avenue";
            else if (w.equals("pde"))
                w = "parade";
            words.add(w);
        }
        return words;
    }

    /** Percent of the query's words found in the place's name and address. */
    static int score(String query, Place place) {
        List<String> asked = words(query);
        if (asked.isEmpty())
            return 0;
        // Matching is exact word overlap with this small place list, so spelling variants,
        // house-number ranges and partial words never match; a real geocoder interpolates and
        // fuzzy-matches addresses.
        Set<String> known = new HashSet<String>(words(place.name + " " + place.address()));
        int found = 0;
        for (String w : asked) {
            if (known.contains(w))
                found++;
        }
        return (int) Math.round(100.0 * found / asked.size());
    }

    /** Places with a score above 0, best first (ties by name). */
    private static List<Object[]> scored(String query, List<Place> places) {
        List<Object[]> out = new ArrayList<Object[]>();
        for (Place p : places) {
            int s = score(query, p);
            if (s > 0)
                out.add(new Object[] { p, s });
        }
        Collections.sort(out, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                int c = Integer.compare((Integer) b[1], (Integer) a[1]);
                return c != 0 ? c : ((Place) a[0]).name.compareTo(((Place) b[0]).name);
            }
        });
        return out;
    }

    /** The attributes asked for in outFields ("*" = all). */
    private static ObjectNode outAttributes(Place place, String outFields) {
        ObjectNode node = JSON.createObjectNode();
        if (outFields == null || outFields.isEmpty())
            return node;
        Set<String> wanted = new HashSet<String>(Arrays.asList(outFields.split(",")));
        for (Map.Entry<String, Object> e : place.attributes().entrySet()) {
            if (wanted.contains("*") || wanted.contains(e.getKey()))
                node.putPOJO(e.getKey(), e.getValue());
        }
        return node;
    }

    private static int maxLocations(Map<String, String> params) throws ServiceError {
        String max = params.get("maxLocations");
        try {
            return max == null || max.isEmpty() ? PLACES.size() : Integer.parseInt(max.trim());
        } catch (NumberFormatException e) {
            throw new ServiceError(400, "Invalid maxLocations " + max);
        }
    }

    /** findAddressCandidates: the address fields' words scored against each place's address. */
    private static JsonNode geocode(Map<String, String> params) throws ServiceError {
        StringBuilder query = new StringBuilder();
        for (String name : ADDRESS_FIELDS) {
            if (params.get(name) != null)
                query.append(params.get(name)).append(' ');
        }
        if (query.toString().trim().isEmpty())
            throw new ServiceError(400, "No address fields given");
        boolean mercator = toMercator(params.get("outSR"));
        ObjectNode reply = JSON.createObjectNode();
        reply.put("spatialReference", spatialReference(mercator));
        ArrayNode candidates = reply.putArray("candidates");
        List<Object[]> found = scored(query.toString(), PLACES);
        for (Object[] hit : found.subList(0, Math.min(found.size(), maxLocations(params)))) {
            Place p = (Place) hit[0];
            ObjectNode c = candidates.addObject();
            c.put("address", p.address());
            c.put("location", point(p.lon, p.lat, mercator));
            c.put("score", (Integer) hit[1]);
            c.put("attributes", outAttributes(p, params.get("outFields")));
        }
        return reply;
    }

    /**
     * geocodeAddresses: each record of {"records":[{"attributes":{"OBJECTID":..,<address fields>}}]}
     * matched to its best place; a best score under 60 is unmatched (Status "U", no location, and
     * null place attributes).
     */
    private static JsonNode geocodeAddresses(Map<String, String> params) throws ServiceError {
        JsonNode records;
        try {
            records = JSON.readTree(String.valueOf(params.get("addresses"))).path("records");
        } catch (IOException e) {
            throw new ServiceError(400, "Invalid addresses");
        }
        if (!records.isArray())
            throw new ServiceError(400, "'addresses' must hold records");
        boolean mercator = toMercator(params.get("outSR"));
        ObjectNode reply = JSON.createObjectNode();
        reply.put("spatialReference", spatialReference(mercator));
        ArrayNode locations = reply.putArray("locations");
        for (JsonNode record : records) {
            JsonNode fields = record.path("attributes");
            StringBuilder query = new StringBuilder();
            for (String name : ADDRESS_FIELDS)
                query.append(fields.path(name).asText()).append(' ');
            List<Object[]> found = scored(query.toString(), PLACES);
            int score = found.isEmpty() ? 0 : (Integer) found.get(0)[1];
            Place p = score >= 60 ? (Place) found.get(0)[0] : null;
            ObjectNode l = locations.addObject();
            l.put("address", p == null ? "" : p.address());
            ObjectNode location = l.putObject("location");
            if (p == null) {
                location.putNull("x");
                location.putNull("y");
            } else {
                location.putAll(point(p.lon, p.lat, mercator));
            }
            l.put("score", score);
            ObjectNode attributes = l.putObject("attributes");
            attributes.put("ResultID", fields.path("OBJECTID").asInt());
            attributes.put("Status", p == null ? "U" : "M");
            if (p == null)
                attributes.putNull("PlaceName");
            else
                attributes.put("PlaceName", p.name);
        }
        return reply;
    }

    /** find: the text scored against each place, within bbox and within distance of location when given. */
    private static JsonNode find(Map<String, String> params) throws ServiceError {
        String text = params.get("text");
        if (text == null || text.trim().isEmpty())
            throw new ServiceError(400, "'text' is missing");
        List<Place> places = new ArrayList<Place>(PLACES);
        String bbox = params.get("bbox");
        if (bbox != null && !bbox.isEmpty()) {
            double[] min, max;
            try {
                JsonNode box = JSON.readTree(bbox);
                min = new double[] { box.path("xmin").asDouble(), box.path("ymin").asDouble() };
                max = new double[] { box.path("xmax").asDouble(), box.path("ymax").asDouble() };
                if (box.has("spatialReference") && toMercator(box.path("spatialReference").toString())) {
                    min = geographic(min[0], min[1]);
                    max = geographic(max[0], max[1]);
                }
            } catch (IOException e) {
                throw new ServiceError(400, "Invalid bbox " + bbox);
            }
            for (Place p : PLACES) {
                if (p.lon < min[0] || p.lon > max[0] || p.lat < min[1] || p.lat > max[1])
                    places.remove(p);
            }
        }
        if (params.get("location") != null && params.get("distance") != null) {
            double[] at = readPoint(params.get("location"), null);
            double distance = Double.parseDouble(params.get("distance"));
            for (Place p : PLACES) {
                if (metres(at[0], at[1], p.lon, p.lat) > distance)
                    places.remove(p);
            }
        }
        boolean mercator = toMercator(params.get("outSR"));
        ObjectNode reply = JSON.createObjectNode();
        reply.put("spatialReference", spatialReference(mercator));
        ArrayNode locations = reply.putArray("locations");
        List<Object[]> found = scored(text, places);
        for (Object[] hit : found.subList(0, Math.min(found.size(), maxLocations(params)))) {
            Place p = (Place) hit[0];
            ObjectNode l = locations.addObject();
            l.put("name", p.name + ", " + p.address());
            // The extent spans 250 m each side of the place.
            double dLat = Math.toDegrees(250 / EARTH_RADIUS);
            double dLon = dLat / Math.cos(Math.toRadians(p.lat));
            ObjectNode lo = point(p.lon - dLon, p.lat - dLat, mercator), hi = point(p.lon + dLon, p.lat + dLat, mercator);
            ObjectNode extent = l.putObject("extent");
            extent.put("xmin", lo.get("x"));
            extent.put("ymin", lo.get("y"));
            extent.put("xmax", hi.get("x"));
            extent.put("ymax", hi.get("y"));
            ObjectNode feature = l.putObject("feature");
            feature.put("geometry", point(p.lon, p.lat, mercator));
            ObjectNode attributes = outAttributes(p, params.get("outFields"));
            attributes.put("score", (Integer) hit[1]);
            feature.put("attributes", attributes);
        }
        return reply;
    }

    /** reverseGeocode: the nearest place within distance metres (100 when not positive). */
    private static JsonNode reverseGeocode(Map<String, String> params) throws ServiceError {
        double[] at = readPoint(params.get("location"), params.get("inSR"));
        double distance = 0;
        try {
            if (params.get("distance") != null)
                distance = Double.parseDouble(params.get("distance"));
        } catch (NumberFormatException e) {
            throw new ServiceError(400, "Invalid distance " + params.get("distance"));
        }
        if (distance <= 0)
            distance = 100;
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = metres(at[0], at[1], p.lon, p.lat);
            if (d <= distance && d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null)
            throw new ServiceError(400, "Unable to find address for the specified location.");
        boolean mercator = toMercator(params.get("outSR"));
        ObjectNode reply = JSON.createObjectNode();
        ObjectNode address = reply.putObject("address");
        address.put("Address", nearest.street);
        address.put("Neighborhood", nearest.name);
        address.put("City", nearest.city);
        address.put("Region", "Western Australia");
        address.put("Postal", nearest.postal);
        address.put("CountryCode", "AUS");
        ObjectNode location = point(nearest.lon, nearest.lat, mercator);
        location.put("spatialReference", spatialReference(mercator));
        reply.put("location", location);
        return reply;
    }

    // ---- service area layer ----

    private static final double[] DEFAULT_BREAKS = { 5, 10 };

    /**
     * Every property here is fixed, whereas a real service area layer reports the settings it was
     * configured with.
     */
    private static JsonNode serviceAreaInfo() {
        ObjectNode info = JSON.createObjectNode();
        info.put("layerName", "ServiceArea");
        info.put("layerType", "esriNAServerServiceAreaLayer");
        info.put("impedance", "TravelTime");
        ArrayNode breaks = info.putArray("defaultBreaks");
        for (double b : DEFAULT_BREAKS)
            breaks.add(b);
        ArrayNode costs = info.putArray("accumulateAttributeNames");
        costs.add("TravelTime");
        costs.add("Length");
        info.put("mergeSimilarPolygonRanges", false);
        info.put("overlapLines", true);
        info.put("overlapPolygons", true);
        info.put("splitLinesAtBreaks", true);
        info.put("splitPolygonsAtBreaks", true);
        info.put("trimOuterPolygon", false);
        info.put("trimPolygonDistance", 100.0);
        info.put("spatialReference", spatialReference(false));
        return info;
    }

    /**
     * solveServiceArea: for each facility and break, the area reached within the break. TravelTime
     * breaks are minutes at METRES_PER_MINUTE, Length breaks are metres; the area is a circle of
     * that radius (36 vertices). With splitPolygonsAtBreaks (the default) each polygon is the ring
     * between the previous break and this one, otherwise the whole disc from 0.
     */
    private static JsonNode solveServiceArea(Map<String, String> params) throws ServiceError {
        String facilitiesJson = params.get("facilities");
        if (facilitiesJson == null)
            throw new ServiceError(400, "'facilities' is missing");
        JsonNode facilities;
        try {
            facilities = JSON.readTree(facilitiesJson);
        } catch (IOException e) {
            throw new ServiceError(400, "Invalid facilities");
        }
        if (!facilities.path("features").isArray() || facilities.path("features").size() == 0)
            throw new ServiceError(400, "Facilities must be given as features; none were given");
        String impedance = params.containsKey("impedanceAttributeName") ? params.get("impedanceAttributeName")
                : "TravelTime";
        double unit;
        if (impedance.equals("TravelTime"))
            unit = METRES_PER_MINUTE;
        else if (impedance.equals("Length"))
            unit = 1;
        else
            throw new ServiceError(400, "Unknown impedance attribute " + impedance);
        double[] breaks = DEFAULT_BREAKS;
        if (params.get("defaultBreaks") != null) {
            String[] parts = params.get("defaultBreaks").split(",");
            breaks = new double[parts.length];
            try {
                for (int i = 0; i < parts.length; i++)
                    breaks[i] = Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException e) {
                throw new ServiceError(400, "Invalid defaultBreaks " + params.get("defaultBreaks"));
            }
            Arrays.sort(breaks);
        }
        // Only facilities, impedanceAttributeName, defaultBreaks, splitPolygonsAtBreaks, outSR,
        // inSR, outputPolygons and returnFacilities are read; other solve parameters, such as
        // barriers or travel direction, are ignored here, while a real solver applies them.
        boolean split = !"false".equals(params.get("splitPolygonsAtBreaks"));
        boolean mercator = toMercator(params.get("outSR"));

        ObjectNode reply = JSON.createObjectNode();
        ObjectNode polygons = JSON.createObjectNode();
        polygons.put("geometryType", "esriGeometryPolygon");
        polygons.put("spatialReference", spatialReference(mercator));
        ArrayNode polygonFeatures = polygons.putArray("features");
        ObjectNode echoed = JSON.createObjectNode();
        echoed.put("geometryType", "esriGeometryPoint");
        echoed.put("spatialReference", spatialReference(mercator));
        ArrayNode echoedFeatures = echoed.putArray("features");
        int objectId = 1;
        int facilityId = 1;
        for (JsonNode feature : facilities.path("features")) {
            JsonNode geometry = feature.path("geometry");
            double[] at = readPoint(geometry.toString(), params.get("inSR"));
            String name = feature.path("attributes").path("Name").asText();
            if (name.isEmpty())
                name = "Location " + facilityId;
            double from = 0;
            for (double to : breaks) {
                ObjectNode f = polygonFeatures.addObject();
                ObjectNode attributes = f.putObject("attributes");
                attributes.put("ObjectID", objectId++);
                attributes.put("FacilityID", facilityId);
                attributes.put("Name", name + " : " + fmt(split ? from : 0) + " - " + fmt(to));
                attributes.put("FromBreak", split ? from : 0);
                attributes.put("ToBreak", to);
                ArrayNode rings = f.putObject("geometry").putArray("rings");
                // The ring is a geometric circle around the facility, whereas a real solver draws
                // the area reached along the street network.
                rings.add(circle(at, to * unit, true, mercator));
                if (split && from > 0)
                    rings.add(circle(at, from * unit, false, mercator));
                from = to;
            }
            ObjectNode e = echoedFeatures.addObject();
            e.put("geometry", point(at[0], at[1], mercator));
            ObjectNode attributes = e.putObject("attributes");
            attributes.put("ObjectID", facilityId);
            attributes.put("Name", name);
            facilityId++;
        }
        if (!"esriNAOutputPolygonNone".equals(params.get("outputPolygons")))
            reply.put("saPolygons", polygons);
        if ("true".equals(params.get("returnFacilities")))
            reply.put("facilities", echoed);
        reply.putArray("messages");
        return reply;
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A closed ring of radius metres around at; clockwise for an outer ring, else anticlockwise. */
    static ArrayNode circle(double[] at, double radius, boolean clockwise, boolean mercator) {
        ArrayNode ring = JSON.createArrayNode();
        double dLat = Math.toDegrees(radius / EARTH_RADIUS);
        double dLon = dLat / Math.cos(Math.toRadians(at[1]));
        for (int i = 0; i <= CIRCLE_VERTICES; i++) {
            double a = 2 * Math.PI * (i % CIRCLE_VERTICES) / CIRCLE_VERTICES * (clockwise ? -1 : 1);
            double lon = at[0] + dLon * Math.cos(a), lat = at[1] + dLat * Math.sin(a);
            double[] p = mercator ? mercator(lon, lat) : new double[] { lon, lat };
            ArrayNode xy = ring.addArray();
            xy.add(p[0]);
            xy.add(p[1]);
        }
        return ring;
    }
}
