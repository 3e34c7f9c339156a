// Stand-in for the mapping library's geometry engine: projection between WGS84 and Web Mercator,
// point buffers, and the JSON and shape-buffer forms of geometries.
package com.esri.core.geometry;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GeometryEngine {
    private static final double R = 6378137.0;
    private static final double MAX_LAT = 85.05112878;
    private static final int BUFFER_VERTICES = 64;

    private GeometryEngine() {
    }

    /** Projects WGS84 longitude/latitude into the given reference; an empty point when it cannot. */
    public static Point project(double lon, double lat, SpatialReference to) {
        Geometry g = project(new Point(lon, lat), SpatialReference.create(SpatialReference.WKID_WGS84), to);
        return g == null ? new Point() : (Point) g;
    }

    /**
     * Projects between WGS84 (4326) and Web Mercator (102100/3857); the same geometry when both
     * references are equal, null for any other pair.
     */
    public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
        if (geometry == null || from == null || to == null || from.equals(to)
                || (from.isWebMercator() && to.isWebMercator()))
            return geometry;
        // Only WGS84 and Web Mercator are handled here, and every other pair gives null; the
        // library's engine also projects between other spatial references.
        boolean toMercator;
        if (from.isWGS84() && to.isWebMercator())
            toMercator = true;
        else if (from.isWebMercator() && to.isWGS84())
            toMercator = false;
        else
            return null;
        if (geometry instanceof Point) {
            return projectPoint((Point) geometry, toMercator);
        } else if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            if (e.isEmpty())
                return new Envelope();
            Point min = projectPoint(new Point(e.getXMin(), e.getYMin()), toMercator);
            Point max = projectPoint(new Point(e.getXMax(), e.getYMax()), toMercator);
            return new Envelope(min.getX(), min.getY(), max.getX(), max.getY());
        } else if (geometry instanceof MultiPath) {
            MultiPath out = geometry instanceof Polygon ? new Polygon() : new Polyline();
            for (List<Point> path : ((MultiPath) geometry).paths) {
                List<Point> projected = new ArrayList<Point>();
                for (Point p : path)
                    projected.add(projectPoint(p, toMercator));
                out.paths.add(projected);
            }
            return out;
        }
        return null;
    }

    private static Point projectPoint(Point p, boolean toMercator) {
        if (p.isEmpty())
            return new Point();
        if (toMercator) {
            double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, p.getY()));
            return new Point(Math.toRadians(p.getX()) * R,
                    R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
        }
        return new Point(Math.toDegrees(p.getX() / R),
                Math.toDegrees(2 * Math.atan(Math.exp(p.getY() / R)) - Math.PI / 2));
    }

    /**
     * A circle of the given radius around a point, in the units of the spatial reference; the
     * distance is converted from the given unit when both are of one kind (linear or angular).
     */
    public static Polygon buffer(Geometry geometry, SpatialReference sr, double distance, Unit unit) {
        // Only a point, or an envelope's centre, is buffered here, as a 64-vertex circle; the
        // library's buffer also takes lines and polygons and follows their outline.
        Point center = geometry instanceof Envelope ? ((Envelope) geometry).getCenter() : (Point) geometry;
        if (sr != null && unit != null && sr.getUnit().getUnitType() == unit.getUnitType())
            distance = unit.convertTo(distance, sr.getUnit());
        Polygon polygon = new Polygon();
        for (int i = 0; i < BUFFER_VERTICES; i++) {
            double a = 2 * Math.PI * i / BUFFER_VERTICES;
            Point p = new Point(center.getX() + distance * Math.cos(a), center.getY() + distance * Math.sin(a));
            if (i == 0)
                polygon.startPath(p);
            else
                polygon.lineTo(p);
        }
        return polygon;
    }

    /** Writes e.g. {"x":1.0,"y":2.0,"spatialReference":{"wkid":4326}}; the reference only when given. */
    public static String geometryToJson(SpatialReference sr, Geometry geometry) {
        try {
            StringWriter w = new StringWriter();
            JsonGenerator g = new JsonFactory().createJsonGenerator(w);
            g.writeStartObject();
            if (geometry instanceof Point) {
                Point p = (Point) geometry;
                g.writeNumberField("x", p.getX());
                g.writeNumberField("y", p.getY());
            } else if (geometry instanceof Envelope) {
                Envelope e = (Envelope) geometry;
                g.writeNumberField("xmin", e.getXMin());
                g.writeNumberField("ymin", e.getYMin());
                g.writeNumberField("xmax", e.getXMax());
                g.writeNumberField("ymax", e.getYMax());
            } else if (geometry instanceof MultiPath) {
                g.writeArrayFieldStart(geometry instanceof Polygon ? "rings" : "paths");
                for (List<Point> path : ((MultiPath) geometry).paths) {
                    g.writeStartArray();
                    for (Point p : path) {
                        g.writeStartArray();
                        g.writeNumber(p.getX());
                        g.writeNumber(p.getY());
                        g.writeEndArray();
                    }
                    g.writeEndArray();
                }
                g.writeEndArray();
            }
            if (sr != null) {
                g.writeFieldName("spatialReference");
                sr.toJson(g);
            }
            g.writeEndObject();
            g.close();
            return w.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a point, envelope, polyline, polygon or multipoint object (the parser on its start) and
     * its spatial reference; null when the value is not an object.
     */
    public static MapGeometry jsonToGeometry(JsonParser jp) throws IOException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        double[] v = { Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN };
        String[] keys = { "x", "y", "xmin", "ymin", "xmax", "ymax" };
        MultiPath multiPath = null;
        List<Point> points = null;
        SpatialReference sr = null;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            int k = java.util.Arrays.asList(keys).indexOf(name);
            if (k >= 0) {
                if (jp.getCurrentToken() != JsonToken.VALUE_NULL)
                    v[k] = jp.getDoubleValue();
            } else if ("paths".equals(name) || "rings".equals(name)) {
                multiPath = "rings".equals(name) ? new Polygon() : new Polyline();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                    multiPath.paths.add(readPoints(jp));
            } else if ("points".equals(name)) {
                points = readPoints(jp);
            } else if ("spatialReference".equals(name)) {
                sr = SpatialReference.fromJson(jp);
            } else {
                jp.skipChildren();
            }
        }
        Geometry geometry;
        // A "points" object becomes its first point only, or an empty point when it has none,
        // where the library's reader gives a multipoint.
        if (multiPath != null)
            geometry = multiPath;
        else if (points != null)
            geometry = points.isEmpty() ? new Point() : points.get(0);
        else if (!Double.isNaN(v[2]))
            geometry = new Envelope(v[2], v[3], v[4], v[5]);
        else
            geometry = new Point(v[0], v[1]);
        return new MapGeometry(geometry, sr);
    }

    private static List<Point> readPoints(JsonParser jp) throws IOException {
        List<Point> path = new ArrayList<Point>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            jp.nextToken();
            double x = jp.getDoubleValue();
            jp.nextToken();
            double y = jp.getDoubleValue();
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // z and m values are not kept
            }
            path.add(new Point(x, y));
        }
        return path;
    }

    /**
     * The shape-file record form (little-endian): type 1 point x,y; type 3 polyline or 5 polygon
     * with box, part count, point count, part starts and points. An envelope goes as its polygon.
     */
    public static byte[] geometryToEsriShape(Geometry geometry) {
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(p.getX())
                    .putDouble(p.getY()).array();
        }
        MultiPath mp;
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            mp = new Polygon();
            mp.startPath(new Point(e.getXMin(), e.getYMin()));
            mp.lineTo(new Point(e.getXMin(), e.getYMax()));
            mp.lineTo(new Point(e.getXMax(), e.getYMax()));
            mp.lineTo(new Point(e.getXMax(), e.getYMin()));
            mp.lineTo(new Point(e.getXMin(), e.getYMin()));
        } else {
            mp = (MultiPath) geometry;
        }
        int count = 0;
        double xmin = Double.MAX_VALUE, ymin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
        for (List<Point> path : mp.paths) {
            for (Point p : path) {
                xmin = Math.min(xmin, p.getX());
                ymin = Math.min(ymin, p.getY());
                xmax = Math.max(xmax, p.getX());
                ymax = Math.max(ymax, p.getY());
            }
            count += path.size();
        }
        ByteBuffer b = ByteBuffer.allocate(44 + 4 * mp.paths.size() + 16 * count).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(mp instanceof Polygon ? 5 : 3).putDouble(xmin).putDouble(ymin).putDouble(xmax).putDouble(ymax);
        b.putInt(mp.paths.size()).putInt(count);
        int start = 0;
        for (List<Point> path : mp.paths) {
            b.putInt(start);
            start += path.size();
        }
        for (List<Point> path : mp.paths)
            for (Point p : path)
                b.putDouble(p.getX()).putDouble(p.getY());
        return b.array();
    }
}
