// Part of the replacement map server (ReplacementServer): feature services: KML conversion, legend, attachments, apply edits.
//
// A feature service (FEATURES) with layer 0, the Perth places as point features (OBJECTID, Name,
// Type, Surveyed), and layer 1, walks between places as polylines (OBJECTID, Name). Layer 0 tells its
// description (its fields: a read-only OBJECTID, the type-id field Type with a coded value per place
// type, the date Surveyed; a feature type, template and renderer symbol per place type), answers query (objectIds, envelope geometry, inSR/outSR, outFields), applyEdits
// (adds, updates, deletes), and each feature's attachments
// (list, download, multipart addAttachment, deleteAttachments); edits and attachments are kept in
// memory for the life of the server. The service's legend has one swatch per place Type for layer
// 0 and one per walk for layer 1. KML_FILE is a KML file of the places and walks with a network link,
// read again every 2 seconds, to KML_PLACES (layer 0's places as they now stand), and KML_CONVERT
// converts a KML file of this server into a feature collection (point and polyline layers).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import server.ReplacementServer.Place;
import server.ReplacementServer.ServiceError;

public final class FeatureServices implements ReplacementServer.Service {
    public static final String FEATURES = "/rest/services/Perth/FeatureServer";
    public static final String PLACES_LAYER = FEATURES + "/0";
    public static final String KML_FILE = "/files/perth.kml";
    public static final String KML_PLACES = "/files/places.kml";
    public static final String KML_CONVERT = "/sharing/kml";

    private static final ObjectMapper JSON = new ObjectMapper();
    /** Walks: a name and the places it passes, in order. */
    private static final String[][] WALKS = {
            { "Station to the Quay", "Perth Station", "Hay Street Mall", "Elizabeth Quay" },
            { "Quay to Kings Park", "Elizabeth Quay", "Kings Park" } };

    private static final class Attachment {
        final int id;
        final String name, contentType;
        final byte[] data;

        Attachment(int id, String name, String contentType, byte[] data) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Layer 0's features by OBJECTID, each {"geometry":{x,y},"attributes":{OBJECTID,Name,Type,Surveyed}}. */
    private final Map<Integer, ObjectNode> features = new TreeMap<Integer, ObjectNode>();
    private final Map<Integer, List<Attachment>> attachments = new TreeMap<Integer, List<Attachment>>();
    private int nextObjectId = 1, nextAttachmentId = 1;

    FeatureServices() {
        for (Place p : ReplacementServer.PLACES) {
            ObjectNode f = JSON.createObjectNode();
            f.put("geometry", node("x", p.lon, "y", p.lat));
            // Surveyed: the day (in Perth) the place was last surveyed, five weeks apart from 2024 on
            long surveyed = LocalDate.of(2024, 1, 8).plusWeeks(5 * nextObjectId).atStartOfDay(ZoneId.of("Australia/Perth"))
                    .toInstant().toEpochMilli();
            f.put("attributes", node("OBJECTID", nextObjectId, "Name", p.name, "Type", p.type, "Surveyed", surveyed));
            features.put(nextObjectId++, f);
        }
    }

    @Override
    public synchronized Object answer(String path, Map<String, String> params, HttpExchange exchange) throws Exception {
        if (path.equals(KML_FILE))
            return kml();
        if (path.equals(KML_PLACES))
            return placesKml();
        if (path.equals(KML_CONVERT))
            return convertKml(params);
        if (path.equals(FEATURES + "/legend"))
            return legend();
        if (path.equals(PLACES_LAYER))
            return layerInfo();
        if (path.equals(PLACES_LAYER + "/query"))
            return query(params);
        if (path.equals(PLACES_LAYER + "/applyEdits"))
            return applyEdits(params);
        if (!path.startsWith(PLACES_LAYER + "/"))
            return null;
        String[] parts = path.substring(PLACES_LAYER.length() + 1).split("/");
        if (parts.length < 2 || !parts[0].matches("\\d+")
                || !parts[1].matches("attachments|addAttachment|deleteAttachments"))
            return null;
        int objectId = Integer.parseInt(parts[0]);
        if (!features.containsKey(objectId))
            throw new ServiceError(404, "Feature " + objectId + " does not exist");
        if (!attachments.containsKey(objectId))
            attachments.put(objectId, new ArrayList<Attachment>());
        List<Attachment> list = attachments.get(objectId);
        if (parts[1].equals("addAttachment"))
            return addAttachment(list, exchange);
        if (parts[1].equals("deleteAttachments"))
            return deleteAttachments(list, params.get("attachmentIds"));
        if (parts.length == 2)
            return attachmentInfos(list);
        for (Attachment a : list) {
            if (parts.length == 3 && parts[2].equals(String.valueOf(a.id)))
                return a.data;
        }
        throw new ServiceError(404, "Attachment " + (parts.length > 2 ? parts[2] : "") + " does not exist");
    }

    // ---- layer 0: query and applyEdits ----

    /**
     * Layer 0's name, geometry type, object id field, the extent of its features (WGS84), its fields,
     * its type-id field with a feature type (and a template of that type) per place type, and its
     * renderer: a picture of each type's legend swatch.
     */
    private JsonNode layerInfo() throws Exception {
        double[] e = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
        for (ObjectNode f : features.values()) {
            double x = f.path("geometry").path("x").asDouble(Double.NaN), y = f.path("geometry").path("y").asDouble();
            if (!Double.isNaN(x)) {
                e[0] = Math.min(e[0], x);
                e[1] = Math.min(e[1], y);
                e[2] = Math.max(e[2], x);
                e[3] = Math.max(e[3], y);
            }
        }
        ArrayNode codes = JSON.createArrayNode(), types = JSON.createArrayNode(), symbols = JSON.createArrayNode();
        for (String type : types()) {
            codes.add(node("name", type, "code", type));
            types.add(node("id", type, "name", type, "templates",
                    Arrays.asList(node("name", type, "prototype", node("attributes", node("Type", type))))));
            symbols.add(node("value", type, "label", type, "symbol",
                    node("type", "esriPMS", "contentType", "image/png", "imageData", swatch(type))));
        }
        List<ObjectNode> fields = Arrays.asList(node("name", "OBJECTID", "type", "esriFieldTypeOID", "editable", false),
                node("name", "Name", "type", "esriFieldTypeString", "length", 50, "editable", true),
                node("name", "Type", "type", "esriFieldTypeString", "length", 20, "editable", true, "domain",
                        node("type", "codedValue", "name", "Place types", "codedValues", codes)),
                node("name", "Surveyed", "type", "esriFieldTypeDate", "length", 8, "editable", true));
        // Unlike a layer description from ArcGIS Server, this one has no id, type, capabilities or
        // hasAttachments key, though the layer does answer query, applyEdits and the attachment
        // requests.
        return node("name", "Places", "geometryType", "esriGeometryPoint", "objectIdField", "OBJECTID", "extent",
                node("xmin", e[0], "ymin", e[1], "xmax", e[2], "ymax", e[3], "spatialReference", node("wkid", 4326)),
                "fields", fields, "typeIdField", "Type", "types", types, "drawingInfo",
                node("renderer", node("type", "uniqueValue", "field1", "Type", "uniqueValueInfos", symbols)));
    }

    /**
     * query: the features of objectIds (all when absent) that lie in the envelope geometry (in
     * inSR) when given, with the fields of outFields ("*" or absent: all), in outSR.
     */
    private JsonNode query(Map<String, String> params) throws Exception {
        // The where, spatialRel, returnIdsOnly and returnCountOnly parameters are never read here.
        // Features are picked only by objectIds and the envelope, and whole features always come
        // back. ArcGIS Server filters by the where clause and can reply with just the ids or a
        // count.
        List<String> fields = params.get("outFields") == null || params.get("outFields").contains("*") ? null
                : Arrays.asList(params.get("outFields").split(","));
        boolean inMercator = ReplacementServer.toMercator(params.get("inSR"));
        boolean outMercator = ReplacementServer.toMercator(params.get("outSR"));
        JsonNode box = params.get("geometry") == null ? null : JSON.readTree(params.get("geometry"));
        // ArcGIS Server's query also takes point, multipoint, polyline and polygon geometries,
        // named by geometryType. Here geometryType is never read and anything without xmin is
        // refused, so a point geometry gives error 400.
        if (box != null && !box.has("xmin"))
            throw new ServiceError(400, "Only an envelope geometry is supported");
        // ArcGIS Server's query reply also describes the returned attributes in a fields array.
        // This reply has none, only the object id field name, the geometry type and the spatial
        // reference beside the features.
        ObjectNode reply = JSON.createObjectNode();
        reply.put("objectIdFieldName", "OBJECTID");
        reply.put("geometryType", "esriGeometryPoint");
        reply.put("spatialReference", node("wkid", outMercator ? 102100 : 4326));
        ArrayNode out = reply.putArray("features");
        for (int id : ids(params.get("objectIds"), features.keySet())) {
            ObjectNode f = features.get(id);
            JsonNode g = f == null ? null : f.path("geometry");
            double[] at = g == null || !g.has("x") ? null : new double[] { g.get("x").asDouble(), g.get("y").asDouble() };
            double[] in = at == null || !inMercator ? at : ReplacementServer.mercator(at[0], at[1]);
            if (f == null || box != null && (in == null || in[0] < box.path("xmin").asDouble()
                    || in[0] > box.path("xmax").asDouble() || in[1] < box.path("ymin").asDouble()
                    || in[1] > box.path("ymax").asDouble()))
                continue;
            ObjectNode copy = out.addObject();
            double[] xy = at == null || !outMercator ? at : ReplacementServer.mercator(at[0], at[1]);
            if (!"false".equals(params.get("returnGeometry")) && xy != null)
                copy.put("geometry", node("x", xy[0], "y", xy[1]));
            ObjectNode attributes = copy.putObject("attributes");
            for (Iterator<String> names = f.get("attributes").getFieldNames(); names.hasNext();) {
                String name = names.next();
                if (fields == null || fields.contains(name))
                    attributes.put(name, f.get("attributes").get(name));
            }
        }
        return reply;
    }

    /**
     * applyEdits: adds get the next OBJECTIDs; updates replace the given attributes (and geometry)
     * of existing features; deletes remove them. An update or delete of a missing feature fails
     * with error 1019. Replies with addResults, updateResults, deleteResults, one per edit in order.
     */
    private JsonNode applyEdits(Map<String, String> params) throws Exception {
        // rollbackOnFailure is never read, so each edit stands on its own. When an update names a
        // missing feature, the adds are still kept. ArcGIS Server by default applies no edit
        // unless all of them succeed.
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode addResults = reply.putArray("addResults");
        for (JsonNode add : array(params.get("adds"))) {
            ObjectNode f = JSON.createObjectNode();
            f.put("geometry", add.get("geometry"));
            ObjectNode attributes = f.putObject("attributes");
            if (add.path("attributes").isObject())
                attributes.putAll((ObjectNode) add.get("attributes"));
            attributes.put("OBJECTID", nextObjectId);
            features.put(nextObjectId, f);
            addResults.add(node("objectId", nextObjectId++, "success", true));
        }
        ArrayNode updateResults = reply.putArray("updateResults");
        for (JsonNode update : array(params.get("updates"))) {
            int id = update.path("attributes").path("OBJECTID").asInt(-1);
            ObjectNode f = features.get(id);
            if (f != null && update.path("attributes").isObject()) {
                ((ObjectNode) f.get("attributes")).putAll((ObjectNode) update.path("attributes"));
                if (update.has("geometry"))
                    f.put("geometry", update.get("geometry"));
            }
            result(updateResults, id, f != null);
        }
        ArrayNode deleteResults = reply.putArray("deleteResults");
        for (int id : ids(params.get("deletes"), Collections.<Integer>emptySet())) {
            boolean found = features.remove(id) != null;
            attachments.remove(id);
            result(deleteResults, id, found);
        }
        return reply;
    }

    private static void result(ArrayNode results, int objectId, boolean success) {
        results.add(node("objectId", objectId, "success", success, "error",
                success ? null : node("code", 1019, "description", "Object " + objectId + " does not exist")));
    }

    private static JsonNode array(String json) throws ServiceError {
        try {
            JsonNode node = json == null || json.isEmpty() ? JSON.createArrayNode() : JSON.readTree(json);
            if (node.isArray())
                return node;
        } catch (Exception e) {
            // refused below
        }
        throw new ServiceError(400, "Invalid features " + json);
    }

    /** Ids given as "1,2,3"; when absent, all of the given set. */
    private static List<Integer> ids(String list, Collection<Integer> all) throws ServiceError {
        if (list == null || list.trim().isEmpty())
            return new ArrayList<Integer>(all);
        List<Integer> ids = new ArrayList<Integer>();
        try {
            for (String id : list.split(","))
                ids.add(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            throw new ServiceError(400, "Invalid ids " + list);
        }
        return ids;
    }

    // ---- attachments ----

    private static JsonNode attachmentInfos(List<Attachment> list) {
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode infos = reply.putArray("attachmentInfos");
        for (Attachment a : list)
            infos.add(node("id", a.id, "name", a.name, "contentType", a.contentType, "size", a.data.length));
        return reply;
    }

    /** The multipart part named "attachment" (its file name, content type and bytes) becomes a new attachment. */
    private JsonNode addAttachment(List<Attachment> list, HttpExchange exchange) throws ServiceError {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = (byte[]) exchange.getAttribute("body");
        int b = type.indexOf("boundary=");
        if (body == null || !type.startsWith("multipart/form-data") || b < 0)
            throw new ServiceError(400, "addAttachment needs a multipart/form-data body");
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (int at = text.indexOf(delimiter); at >= 0;) {
            int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
            int headersEnd = text.indexOf("\r\n\r\n", at);
            if (next < 0 || headersEnd < 0 || headersEnd > next)
                break;
            String headers = text.substring(at, headersEnd);
            if (headers.contains("name=\"attachment\"")) {
                String name = between(headers, "filename=\"", "\"");
                String contentType = between(headers, "Content-Type: ", "\r");
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
                Attachment a = new Attachment(nextAttachmentId++, name == null ? "attachment" : name,
                        contentType == null ? "application/octet-stream" : contentType.trim(), data);
                list.add(a);
                ObjectNode reply = JSON.createObjectNode();
                reply.put("addAttachmentResult", node("objectId", a.id, "success", true));
                return reply;
            }
            at = next + 2;
        }
        throw new ServiceError(400, "No part named attachment");
    }

    private static String between(String text, String start, String end) {
        int s = text.indexOf(start);
        if (s < 0)
            return null;
        int e = (text + end).indexOf(end, s + start.length());
        return text.substring(s + start.length(), Math.min(e, text.length()));
    }

    /** Deletes the listed attachments; an id this feature has not fails with error 1018. */
    private static JsonNode deleteAttachments(List<Attachment> list, String attachmentIds) throws ServiceError {
        if (attachmentIds == null || attachmentIds.trim().isEmpty())
            throw new ServiceError(400, "'attachmentIds' is missing");
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode results = reply.putArray("deleteAttachmentResults");
        for (int id : ids(attachmentIds, Collections.<Integer>emptySet())) {
            boolean found = false;
            for (Iterator<Attachment> i = list.iterator(); i.hasNext();) {
                if (i.next().id == id) {
                    i.remove();
                    found = true;
                }
            }
            results.add(node("objectId", id, "success", found, "error",
                    found ? null : node("code", 1018, "description", "Attachment " + id + " does not exist")));
        }
        return reply;
    }

    // ---- legend ----

    /** Layer 0: a swatch per place Type (sorted); layer 1: a swatch per walk. Swatches are 20x20 PNGs. */
    private JsonNode legend() throws Exception {
        List<String> walks = new ArrayList<String>();
        for (String[] walk : WALKS)
            walks.add(walk[0]);
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode layers = reply.putArray("layers");
        layerLegend(layers.addObject(), 0, "Places", types());
        layerLegend(layers.addObject(), 1, "Walks", walks);
        return reply;
    }

    static void layerLegend(ObjectNode layer, int id, String name, Iterable<String> labels) throws Exception {
        layer.put("layerId", id);
        layer.put("layerName", name);
        ArrayNode legend = layer.putArray("legend");
        for (String label : labels)
            legend.add(node("label", label, "contentType", "image/png", "width", 20, "height", 20, "imageData", swatch(label)));
    }

    /** The place types of layer 0's features, sorted. */
    private TreeSet<String> types() {
        TreeSet<String> types = new TreeSet<String>();
        for (ObjectNode f : features.values())
            types.add(f.get("attributes").path("Type").asText());
        return types;
    }

    /** A label's 20x20 PNG swatch: a square of a colour of its own. */
    private static byte[] swatch(String label) throws Exception {
        BufferedImage swatch = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.HSBtoRGB((label.hashCode() & 0xff) / 255f, 0.7f, 0.9f);
        for (int y = 4; y < 16; y++)
            for (int x = 4; x < 16; x++)
                swatch.setRGB(x, y, rgb);
        return MapServices.png(swatch);
    }

    // ---- KML ----

    private static Place place(String name) {
        for (Place p : ReplacementServer.PLACES) {
            if (p.name.equals(name))
                return p;
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * The places (folder "Places", one Point placemark each), the walks (folder "Walks", LineStrings)
     * and a link to KML_PLACES, relative to this file, read again every 2 seconds (folder "Now").
     */
    static String kml() {
        StringBuilder k = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Perth</name>\n"
                + "<Folder><name>Places</name>\n");
        for (Place p : ReplacementServer.PLACES)
            k.append("<Placemark><name>").append(p.name).append("</name><description>").append(p.address())
                    .append("</description><Point><coordinates>").append(p.lon).append(',').append(p.lat)
                    .append("</coordinates></Point></Placemark>\n");
        k.append("</Folder>\n<Folder><name>Walks</name>\n");
        for (String[] walk : WALKS) {
            k.append("<Placemark><name>").append(walk[0]).append("</name><LineString><coordinates>");
            for (int i = 1; i < walk.length; i++)
                k.append(i > 1 ? " " : "").append(place(walk[i]).lon).append(',').append(place(walk[i]).lat);
            k.append("</coordinates></LineString></Placemark>\n");
        }
        return k.append("</Folder>\n<Folder><name>Now</name><NetworkLink><name>Places now</name><Link><href>places.kml</href>"
                + "<refreshMode>onInterval</refreshMode><refreshInterval>2</refreshInterval></Link></NetworkLink>\n"
                + "</Folder></Document></kml>\n").toString();
    }

    /** Layer 0's places as they now stand, edits included: folder "Places now", one Point placemark each. */
    private String placesKml() {
        StringBuilder k = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Folder><name>Places now</name>\n");
        for (ObjectNode f : features.values()) {
            if (f.path("geometry").has("x"))
                k.append("<Placemark><name>").append(f.path("attributes").path("Name").asText().replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</name><Point><coordinates>").append(f.path("geometry").path("x").asDouble()).append(',')
                        .append(f.path("geometry").path("y").asDouble()).append("</coordinates></Point></Placemark>\n");
        }
        return k.append("</Folder></Document></kml>\n").toString();
    }

    /**
     * The KML file at url (only this server's KML_FILE and KML_PLACES can be fetched) as a feature collection: a
     * layer per geometry type (Point, LineString), placemarks numbered from 1 in document order as
     * attribute "id", folders numbered from 1 (only those in "folder" when given), the extent of
     * all placemarks as lookAtExtent, the network links of those folders (href resolved against url);
     * coordinates in Web Mercator when outSR asks for it.
     */
    private JsonNode convertKml(Map<String, String> params) throws Exception {
        String url = params.get("url");
        URI uri = url == null ? null : URI.create(url);
        if (uri == null || !"127.0.0.1".equals(uri.getHost()) || !KML_FILE.equals(uri.getPath()) && !KML_PLACES.equals(uri.getPath()))
            throw new ServiceError(400, "Unable to fetch the KML file " + url);
        String outSR = params.get("outSR");
        int wkid = outSR == null ? 4326 : JSON.readTree(outSR).path("wkid").asInt(4326);
        boolean mercator = wkid == 102100 || wkid == 3857;
        if (!mercator && wkid != 4326)
            throw new ServiceError(400, "Unsupported spatial reference " + outSR);
        List<String> wanted = params.get("folder") == null ? null : Arrays.asList(params.get("folder").split(","));

        Element kml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream((KML_FILE.equals(uri.getPath()) ? kml() : placesKml()).getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        ObjectNode reply = JSON.createObjectNode();
        Map<String, ObjectNode> layers = new LinkedHashMap<String, ObjectNode>();
        ArrayNode folders = JSON.createArrayNode(), infos = JSON.createArrayNode(), links = JSON.createArrayNode();
        double[] extent = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
        int placemarkId = 0;
        NodeList folderNodes = kml.getElementsByTagName("Folder");
        for (int fi = 0; fi < folderNodes.getLength(); fi++) {
            Element folder = (Element) folderNodes.item(fi);
            NodeList placemarks = folder.getElementsByTagName("Placemark");
            if (wanted != null && !wanted.contains(String.valueOf(fi + 1))) {
                placemarkId += placemarks.getLength();
                continue;
            }
            ArrayNode folderFeatures = JSON.createArrayNode();
            folders.add(node("id", fi + 1, "name", text(folder, "name"), "featureInfos", folderFeatures));
            for (int pi = 0; pi < placemarks.getLength(); pi++) {
                Element placemark = (Element) placemarks.item(pi);
                int id = ++placemarkId;
                // A placemark with no Point is taken as a line, so a Polygon placemark would come
                // out as a polyline of its coordinates. The public KML service gives polygons a
                // layer of their own. Styles are never read here either.
                boolean point = placemark.getElementsByTagName("Point").getLength() > 0;
                String type = point ? "esriGeometryPoint" : "esriGeometryPolyline";
                ArrayNode path = JSON.createArrayNode();
                for (String tuple : text(placemark, "coordinates").trim().split("\\s+")) {
                    String[] c = tuple.split(",");
                    double lon = Double.parseDouble(c[0]), lat = Double.parseDouble(c[1]);
                    extent[0] = Math.min(extent[0], lon);
                    extent[1] = Math.min(extent[1], lat);
                    extent[2] = Math.max(extent[2], lon);
                    extent[3] = Math.max(extent[3], lat);
                    double[] p = mercator ? ReplacementServer.mercator(lon, lat) : new double[] { lon, lat };
                    ArrayNode xy = path.addArray();
                    xy.add(p[0]);
                    xy.add(p[1]);
                }
                ObjectNode geometry = JSON.createObjectNode();
                if (point) {
                    geometry.put("x", path.get(0).get(0));
                    geometry.put("y", path.get(0).get(1));
                } else
                    geometry.putArray("paths").add(path);
                if (!layers.containsKey(type))
                    layers.put(type, kmlLayer(type, mercator ? 102100 : 4326));
                ObjectNode feature = ((ArrayNode) layers.get(type).get("featureSet").get("features")).addObject();
                feature.put("geometry", geometry);
                feature.put("attributes", node("id", id, "name", text(placemark, "name"), "description",
                        text(placemark, "description"), "folderId", fi + 1));
                infos.add(node("id", id, "type", point ? "Point" : "LineString", "name", text(placemark, "name")));
                folderFeatures.add(id);
            }
            NodeList linkNodes = folder.getElementsByTagName("NetworkLink");
            for (int li = 0; li < linkNodes.getLength(); li++) {
                Element link = (Element) linkNodes.item(li);
                links.add(node("name", text(link, "name"), "href", uri.resolve(text(link, "href")).toString(), "refreshMode",
                        text(link, "refreshMode"), "refreshInterval", Double.valueOf(text(link, "refreshInterval"))));
            }
        }
        reply.putObject("featureCollection").putArray("layers").addAll(new ArrayList<JsonNode>(layers.values()));
        reply.put("featureInfos", infos);
        reply.put("folders", folders);
        reply.put("networkLinks", links);
        if (extent[0] <= extent[2]) {
            double[] min = mercator ? ReplacementServer.mercator(extent[0], extent[1]) : new double[] { extent[0], extent[1] };
            double[] max = mercator ? ReplacementServer.mercator(extent[2], extent[3]) : new double[] { extent[2], extent[3] };
            reply.put("lookAtExtent", node("xmin", min[0], "ymin", min[1], "xmax", max[0], "ymax", max[1],
                    "spatialReference", node("wkid", mercator ? 102100 : 4326)));
        }
        String ns = kml.getAttribute("xmlns");
        reply.put("kmlVersion", ns.substring(ns.lastIndexOf('/') + 1));
        return reply;
    }

    /** A layer of the feature collection: its definition first, then an empty feature set, then its popup. */
    private static ObjectNode kmlLayer(String geometryType, int wkid) {
        ObjectNode layer = JSON.createObjectNode();
        ObjectNode definition = layer.putObject("layerDefinition");
        definition.put("name", geometryType.equals("esriGeometryPoint") ? "Points" : "Lines");
        definition.put("geometryType", geometryType);
        definition.put("objectIdField", "id");
        ArrayNode fields = definition.putArray("fields");
        fields.add(node("name", "id", "type", "esriFieldTypeOID"));
        fields.add(node("name", "name", "type", "esriFieldTypeString"));
        fields.add(node("name", "description", "type", "esriFieldTypeString"));
        fields.add(node("name", "folderId", "type", "esriFieldTypeInteger"));
        ObjectNode featureSet = layer.putObject("featureSet");
        featureSet.put("geometryType", geometryType);
        featureSet.put("spatialReference", node("wkid", wkid));
        featureSet.putArray("features");
        layer.put("popupInfo", node("title", "{name}", "description", "{description}"));
        return layer;
    }

    /** An object of the given name, value pairs (null values left out). */
    private static ObjectNode node(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null)
                m.put((String) pairs[i], pairs[i + 1]);
        }
        return JSON.valueToTree(m);
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }
}
