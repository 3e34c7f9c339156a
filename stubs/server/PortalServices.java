// Part of the replacement map server (ReplacementServer): the portal under /sharing/rest (its
// description, item search, group search, users and their content by folder, items, their data and
// related items, and thumbnails) and the services hosted with it under /rest/services/Hosted (map
// service descriptions and legends, an image service of three bands with its exportImage, and
// /rest/info naming the portal as their owning system). Its items and groups belong to two
// organizations; its web map lists a tiled base map with a reference layer on top, a dynamic map
// service, a feature collection of the parks and beaches of the Perth places, a CSV item of their
// shops and the image service in bands 2,0,1, and relates (Map2Service) to the base map's service item.
// The organization, each item, group and user has a thumbnail "<id>.png".
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

final class PortalServices implements ReplacementServer.Service {
    static final String PORTAL = "/sharing/rest";
    static final String HOSTED = "/rest/services/Hosted";
    static final String IMAGERY = "PerthImagery/ImageServer";
    static final String ORG = "perthOrg";
    static final String USER = "mapper";
    static final String WEB_MAP = "a1";

    private static final ObjectMapper JSON = new ObjectMapper();

    /** An item or a group: its fields as the portal lists them, and its organization and folder. */
    private static final class Entry {
        final ObjectNode json = JSON.createObjectNode();
        final String org, folder;

        Entry(String id, String title, String type, String owner, String org, String folder, String... tags) {
            this.org = org;
            this.folder = folder;
            json.put("id", id);
            json.put("title", title);
            if (type != null)
                json.put("type", type);
            json.put("owner", owner);
            json.put("thumbnail", id + ".png");
            ArrayNode t = json.putArray("tags");
            for (String tag : tags)
                t.add(tag);
            // Every entry is listed as public in this stub, whereas a real portal reports each
            // item's and group's own sharing level.
            json.put("access", "public");
            if (folder != null)
                json.put("ownerFolder", folder);
        }
    }

    private static final List<Entry> ITEMS = Arrays.asList(
            new Entry(WEB_MAP, "Perth Places", "Web Map", USER, ORG, null, "perth", "places"),
            new Entry("a2", "Perth Parks and Beaches", "Feature Collection", USER, ORG, "f1", "perth", "parks"),
            new Entry("a3", "Perth Shops", "CSV", USER, ORG, "f1", "perth", "shopping"),
            new Entry("a4", "Perth Base Map", "Map Service", USER, ORG, null, "perth", "basemap"),
            new Entry("b1", "Perth Train Lines", "Web Map", "rail", "waOrg", null, "perth", "transport"));
    private static final List<Entry> GROUPS = Arrays.asList(
            new Entry("g1", "Perth Mappers", null, USER, ORG, null, "perth"),
            new Entry("g2", "Perth Rail Fans", null, "rail", "waOrg", null, "perth", "transport"),
            new Entry("g3", "Fremantle Walks", null, USER, ORG, null, "fremantle"));
    private static final String[][] FOLDERS = { { "f1", "Perth layers" } };
    /** Relationships between items: type, origin, destination. */
    private static final String[][] RELATIONS = { { "Map2Service", WEB_MAP, "a4" } };

    @Override
    public Object answer(String path, Map<String, String> params, HttpExchange exchange) throws Exception {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/rest/info")) {
            ObjectNode info = JSON.createObjectNode();
            // The version is a fixed value in this stub, whereas a real server reports the version
            // it runs.
            info.put("currentVersion", 10.3);
            info.put("owningSystemUrl", base);
            return info;
        }
        if (path.equals(HOSTED + "/" + IMAGERY + "/exportImage"))
            return MapServices.exportImage(params);
        if (path.startsWith(HOSTED + "/"))
            return mapService(path.substring(HOSTED.length() + 1));
        if (!path.startsWith(PORTAL + "/"))
            return null;
        String[] parts = path.substring(PORTAL.length() + 1).split("/");
        int n = parts.length;
        if (n >= 4 && parts[n - 2].matches("info|resources") && parts[n - 1].equals(parts[n - 3] + ".png"))
            return thumbnail(parts[n - 3]);
        if (path.equals(PORTAL + "/portals/self")) {
            ObjectNode self = JSON.createObjectNode();
            self.put("id", ORG);
            self.put("name", "Perth Maps");
            self.put("currentVersion", "2.3");
            self.put("thumbnail", ORG + ".png");
            return self;
        }
        if (n == 3 && parts[0].equals("community") && parts[1].equals("users")) {
            userContent(parts[2], null); // refuses an unknown user
            ObjectNode user = JSON.createObjectNode();
            user.put("username", parts[2]);
            user.put("thumbnail", parts[2] + ".png");
            return user;
        }
        if (path.equals(PORTAL + "/search"))
            return page(ITEMS, params);
        if (path.equals(PORTAL + "/community/groups"))
            return page(GROUPS, params);
        if (parts.length >= 3 && parts.length <= 4 && parts[0].equals("content") && parts[1].equals("users"))
            return userContent(parts[2], parts.length == 4 ? parts[3] : null);
        if (parts.length >= 3 && parts.length <= 4 && parts[0].equals("content") && parts[1].equals("items")) {
            Entry item = item(parts[2]);
            if (parts.length == 3)
                return withExtent(item.json);
            if (parts[3].equals("data"))
                return data(item, base);
            if (parts[3].equals("relatedItems"))
                return related(item, params);
        }
        return null;
    }

    private static Entry item(String id) throws ReplacementServer.ServiceError {
        for (Entry e : ITEMS) {
            if (e.json.path("id").asText().equals(id))
                return e;
        }
        throw new ReplacementServer.ServiceError(400, "Item does not exist or is inaccessible.");
    }

    /** The items related to the item by relationshipType, forward (it is the origin) or in reverse. */
    private static JsonNode related(Entry item, Map<String, String> params) throws ReplacementServer.ServiceError {
        int from = "reverse".equals(params.get("direction")) ? 2 : 1;
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode related = reply.putArray("relatedItems");
        for (String[] r : RELATIONS) {
            if (r[0].equalsIgnoreCase(params.get("relationshipType")) && r[from].equals(item.json.path("id").asText()))
                related.add(item(r[3 - from]).json);
        }
        reply.put("total", related.size());
        return reply;
    }

    /** A 20 x 20 PNG of one colour, from the owner's id. */
    private static byte[] thumbnail(String id) throws IOException {
        // This stub draws each thumbnail as one solid colour taken from the id's hash. A real
        // portal returns the image uploaded for the item, group, user or organization. The route
        // above also serves a thumbnail for any id, even one that names no entry.
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 400; i++)
            image.setRGB(i % 20, i / 20, id.hashCode() & 0xffffff);
        return MapServices.png(image);
    }

    // ---- search ----

    /**
     * The entries that match every term of q, one page of them (start is 1-based, num at most 100):
     * field:value terms (owner, orgid or accountid, type, tags, id, title) and free words, found in
     * the title or the tags. AND and parentheses are ignored; a quoted value may hold spaces.
     */
    private static JsonNode page(List<Entry> entries, Map<String, String> params) throws ReplacementServer.ServiceError {
        String q = params.get("q");
        if (q == null || q.trim().isEmpty())
            throw new ReplacementServer.ServiceError(400, "'q' is missing");
        List<String> terms = new ArrayList<String>();
        // All terms are required here. AND is dropped, parentheses are skipped, and OR or NOT stay
        // as ordinary words that must match. This differs from the portal's search syntax, where
        // these words are operators.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[\\w]+:\"[^\"]*\"|\"[^\"]*\"|[^\\s()\"]+").matcher(q);
        while (m.find()) {
            if (!m.group().equals("AND"))
                terms.add(m.group().replace("\"", "").toLowerCase(Locale.ROOT));
        }
        List<Entry> found = new ArrayList<Entry>();
        for (Entry e : entries) {
            boolean all = true;
            for (String term : terms)
                all &= matches(e, term);
            if (all)
                found.add(e);
        }
        int start, num;
        try {
            start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 1;
            num = params.containsKey("num") ? Integer.parseInt(params.get("num")) : 10;
        } catch (NumberFormatException e) {
            throw new ReplacementServer.ServiceError(400, "Invalid start or num");
        }
        if (start < 1 || num < 0 || num > 100)
            throw new ReplacementServer.ServiceError(400, "Invalid start " + start + " or num " + num);
        ObjectNode reply = JSON.createObjectNode();
        reply.put("query", q);
        reply.put("total", found.size());
        reply.put("start", start);
        reply.put("num", num);
        int end = Math.min(found.size(), start - 1 + num);
        reply.put("nextStart", end < found.size() ? end + 1 : -1);
        ArrayNode results = reply.putArray("results");
        for (Entry e : found.subList(Math.min(start - 1, end), end))
            results.add(e.json);
        return reply;
    }

    private static boolean matches(Entry e, String term) {
        String tags = e.json.path("tags").toString().toLowerCase(Locale.ROOT);
        String title = e.json.path("title").asText().toLowerCase(Locale.ROOT);
        int colon = term.indexOf(':');
        if (colon < 0)
            return title.matches(".*\\b" + java.util.regex.Pattern.quote(term) + "\\b.*") || tags.contains("\"" + term + "\"");
        String field = term.substring(0, colon), value = term.substring(colon + 1);
        if (field.equals("orgid") || field.equals("accountid"))
            return e.org.toLowerCase(Locale.ROOT).equals(value);
        if (field.equals("tags"))
            return tags.contains("\"" + value + "\"");
        if (field.equals("title"))
            return title.contains(value);
        return e.json.path(field).asText().toLowerCase(Locale.ROOT).equals(value);
    }

    // ---- user content ----

    /** The user's items at the root (and the folders) or in one folder. */
    private static JsonNode userContent(String user, String folder) throws ReplacementServer.ServiceError {
        if (!user.equals(USER) && !user.equals("rail"))
            throw new ReplacementServer.ServiceError(400, "User not found: " + user);
        ObjectNode reply = JSON.createObjectNode();
        reply.put("username", user);
        if (folder == null) {
            reply.putNull("currentFolder");
        } else {
            String[] known = null;
            for (String[] f : FOLDERS) {
                if (f[0].equals(folder) && user.equals(USER))
                    known = f;
            }
            if (known == null)
                throw new ReplacementServer.ServiceError(400, "Folder not found: " + folder);
            reply.put("currentFolder", folder(user, known));
        }
        ArrayNode items = reply.putArray("items");
        for (Entry e : ITEMS) {
            if (e.json.path("owner").asText().equals(user)
                    && (folder == null ? e.folder == null : folder.equals(e.folder)))
                items.add(e.json);
        }
        reply.put("total", items.size());
        ArrayNode folders = reply.putArray("folders");
        if (folder == null && user.equals(USER)) {
            for (String[] f : FOLDERS)
                folders.add(folder(user, f));
        }
        return reply;
    }

    private static ObjectNode folder(String user, String[] f) {
        ObjectNode node = JSON.createObjectNode();
        node.put("username", user);
        node.put("id", f[0]);
        node.put("title", f[1]);
        return node;
    }

    // ---- item data: the web map, the CSV ----

    /** An item's description; the extent [[xmin,ymin],[xmax,ymax]] (WGS84) spans all places. */
    private static JsonNode withExtent(ObjectNode json) {
        ObjectNode item = JSON.createObjectNode();
        item.putAll(json);
        double[] box = bounds();
        ArrayNode extent = item.putArray("extent");
        extent.add(JSON.valueToTree(new double[] { box[0], box[1] }));
        extent.add(JSON.valueToTree(new double[] { box[2], box[3] }));
        return item;
    }

    private static double[] bounds() {
        double[] box = { 180, 90, -180, -90 };
        for (ReplacementServer.Place p : ReplacementServer.PLACES) {
            box[0] = Math.min(box[0], p.lon);
            box[1] = Math.min(box[1], p.lat);
            box[2] = Math.max(box[2], p.lon);
            box[3] = Math.max(box[3], p.lat);
        }
        return box;
    }

    private static Object data(Entry item, String base) throws ReplacementServer.ServiceError {
        String type = item.json.path("type").asText();
        if (type.equals("CSV")) {
            StringBuilder csv = new StringBuilder("PlaceName,Type,Address,Latitude,Longitude\n");
            for (ReplacementServer.Place p : ReplacementServer.PLACES) {
                if (p.type.equals("Shopping"))
                    csv.append(p.name).append(',').append(p.type).append(",\"").append(p.address()).append("\",")
                            .append(p.lat).append(',').append(p.lon).append('\n');
            }
            return csv.toString();
        }
        if (!item.json.path("id").asText().equals(WEB_MAP))
            throw new ReplacementServer.ServiceError(400, "Item has no data");
        ObjectNode map = JSON.createObjectNode();
        ArrayNode operational = map.putArray("operationalLayers");
        ObjectNode dynamic = layer(operational, "Perth places by type", base + HOSTED + "/PerthPlaces/MapServer");
        dynamic.put("opacity", 0.8);
        ObjectNode sub = dynamic.putArray("layers").addObject();
        sub.put("id", 0);
        ObjectNode subDefinition = sub.putObject("layerDefinition");
        subDefinition.putObject("drawingInfo").putObject("renderer").put("type", "simple");
        subDefinition.put("definitionExpression", "Type = 'Park'");
        ObjectNode collection = layer(operational, "Parks and beaches", null);
        collection.putObject("featureCollection").putArray("layers").add(parksAndBeaches());
        ObjectNode csv = layer(operational, "Shops", base + PORTAL + "/content/items/a3/data");
        csv.put("type", "CSV");
        csv.put("visibility", false);
        csv.put("columnDelimiter", ",");
        ObjectNode location = csv.putObject("locationInfo");
        location.put("locationType", "coordinates");
        location.put("latitudeFieldName", "Latitude");
        location.put("longitudeFieldName", "Longitude");
        layer(operational, "Perth imagery", base + HOSTED + "/" + IMAGERY).put("bandIds", JSON.valueToTree(new int[] { 2, 0, 1 }));
        ObjectNode baseMap = map.putObject("baseMap");
        baseMap.put("title", "Perth");
        ArrayNode baseLayers = baseMap.putArray("baseMapLayers");
        layer(baseLayers, "Perth streets", base + HOSTED + "/PerthStreets/MapServer");
        layer(baseLayers, "Perth labels", base + HOSTED + "/PerthLabels/MapServer").put("isReference", true);
        map.putObject("spatialReference").put("wkid", 102100);
        map.put("version", "1.9");
        return map;
    }

    private static ObjectNode layer(ArrayNode into, String title, String url) {
        ObjectNode layer = into.addObject();
        layer.put("id", title.toLowerCase(Locale.ROOT).replace(' ', '_'));
        layer.put("title", title);
        if (url != null)
            layer.put("url", url);
        layer.put("visibility", true);
        layer.put("opacity", 1.0);
        return layer;
    }

    /** A feature collection layer of the parks and beaches (Web Mercator points). */
    private static JsonNode parksAndBeaches() {
        ObjectNode layer = JSON.createObjectNode();
        ObjectNode definition = layer.putObject("layerDefinition");
        definition.put("name", "Parks and beaches");
        definition.put("geometryType", "esriGeometryPoint");
        definition.put("objectIdField", "OBJECTID");
        ArrayNode fields = definition.putArray("fields");
        fields.add(obj("name", "OBJECTID", "type", "esriFieldTypeOID"));
        fields.add(obj("name", "PlaceName", "type", "esriFieldTypeString"));
        fields.add(obj("name", "Type", "type", "esriFieldTypeString"));
        ObjectNode featureSet = layer.putObject("featureSet");
        featureSet.put("geometryType", "esriGeometryPoint");
        featureSet.putObject("spatialReference").put("wkid", 102100);
        ArrayNode features = featureSet.putArray("features");
        int oid = 1;
        for (ReplacementServer.Place p : ReplacementServer.PLACES) {
            if (!p.type.equals("Park") && !p.type.equals("Beach"))
                continue;
            ObjectNode f = features.addObject();
            double[] xy = ReplacementServer.mercator(p.lon, p.lat);
            f.put("geometry", obj("x", xy[0], "y", xy[1]));
            f.put("attributes", obj("OBJECTID", oid++, "PlaceName", p.name, "Type", p.type));
        }
        layer.putObject("popupInfo").put("title", "{PlaceName}");
        return layer;
    }

    // ---- hosted map services ----

    /**
     * PerthStreets: cached in Web Mercator; PerthLabels: cached in WGS84; PerthPlaces: dynamic
     * (no tile scheme) in Web Mercator; and MapServices' Perth/MapServer: cached in Web Mercator
     * (levels 0 to 19). Each with its extent over all places and one layer, whose
     * legend (<service>/legend) has a swatch per place type. And IMAGERY: Web Mercator, three bands.
     */
    static JsonNode mapService(String name) throws Exception {
        if (name.endsWith("/legend") && mapService(name.substring(0, name.length() - 7)) != null) {
            TreeSet<String> types = new TreeSet<String>();
            for (ReplacementServer.Place p : ReplacementServer.PLACES)
                types.add(p.type);
            ObjectNode legend = JSON.createObjectNode();
            FeatureServices.layerLegend(legend.putArray("layers").addObject(), 0, "Places", types);
            return legend;
        }
        boolean geographic = name.equals("PerthLabels/MapServer");
        boolean perth = name.equals("Perth/MapServer");
        boolean cached = geographic || perth || name.equals("PerthStreets/MapServer");
        boolean imagery = name.equals(IMAGERY);
        if (!cached && !imagery && !name.equals("PerthPlaces/MapServer"))
            return null;
        ObjectNode info = JSON.createObjectNode();
        info.put("mapName", name.substring(0, name.indexOf('/')));
        info.put("singleFusedMapCache", cached);
        ObjectNode sr = JSON.createObjectNode();
        sr.put("wkid", geographic ? 4326 : 102100);
        info.put("spatialReference", sr);
        double[] box = bounds();
        double[] lo = geographic ? new double[] { box[0], box[1] } : ReplacementServer.mercator(box[0], box[1]);
        double[] hi = geographic ? new double[] { box[2], box[3] } : ReplacementServer.mercator(box[2], box[3]);
        ObjectNode extent = info.putObject("fullExtent");
        extent.putAll(obj("xmin", lo[0], "ymin", lo[1], "xmax", hi[0], "ymax", hi[1], "spatialReference", sr));
        if (imagery) {
            info.put("bandCount", 3);
            return info;
        }
        ObjectNode layer = info.putArray("layers").addObject();
        layer.put("id", 0);
        layer.put("name", "Places");
        if (cached) {
            // Levels 13 to 16 (Perth: 0 to 19) of the 256-pixel scheme at 96 dpi.
            ObjectNode tiles = info.putObject("tileInfo");
            tiles.putAll(obj("rows", 256, "cols", 256, "dpi", 96, "format", "PNG", "spatialReference", sr));
            tiles.put("origin", obj("x", geographic ? -180.0 : -Math.PI * ReplacementServer.EARTH_RADIUS, "y",
                    geographic ? 90.0 : Math.PI * ReplacementServer.EARTH_RADIUS));
            ArrayNode lods = tiles.putArray("lods");
            double level0 = geographic ? 360.0 / 512 : 2 * Math.PI * ReplacementServer.EARTH_RADIUS / 256;
            for (int level = perth ? 0 : 13; level <= (perth ? 19 : 16); level++) {
                double resolution = level0 / (1 << level);
                double metres = geographic ? resolution * Math.PI * ReplacementServer.EARTH_RADIUS / 180 : resolution;
                lods.add(obj("level", level, "resolution", resolution, "scale", metres * 96 / 0.0254));
            }
        }
        return info;
    }

    /** An object of the given name/value pairs (texts, numbers, nodes). */
    private static ObjectNode obj(Object... pairs) {
        ObjectNode node = JSON.createObjectNode();
        for (int i = 0; i < pairs.length; i += 2)
            node.put((String) pairs[i], pairs[i + 1] instanceof JsonNode ? (JsonNode) pairs[i + 1]
                    : JSON.<JsonNode>valueToTree(pairs[i + 1]));
        return node;
    }
}
