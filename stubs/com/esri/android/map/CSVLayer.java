// Stand-in for the mapping library's layer of points read from CSV text: only the members this project's classes use.
package com.esri.android.map;

import com.esri.core.geometry.Point;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.CsvLoadRunnable;
import unnamed.CsvParseCallback;

public class CSVLayer extends GraphicsLayer {
    // where the CSV is read from
    public String source;
    public CSVConfig config;
    // source holds the CSV text itself rather than its url
    public boolean sourceIsText;
    private final String layerDefinition;

    public static class CSVConfig {
        public String url;
        public String latitudeField;
        public String longitudeField;
        public String columnDelimiter;
    }

    public CSVLayer(String layerDefinition, CSVConfig config) {
        super(0L);
        this.layerDefinition = layerDefinition;
        this.config = config;
        this.source = config.url;
    }

    // the layer definition (JSON) that describes the CSV fields
    public String getFields() {
        return layerDefinition;
    }

    // Initializing reads the CSV on the pool; its points arrive as graphics.
    @Override
    public void initLayer() {
        super.initLayer();
        getPoolExecutor().submit(new CsvLoadRunnable(this));
    }

    /**
     * Reads the CSV (the first line names the columns) and hands the rows to the callback in
     * batches of callback.batchSize: points (longitude, latitude) and their values as text, by
     * column name. Rows without numbers in both position columns are skipped. The fields
     * definition is not needed for values kept as text.
     */
    public static void parse(String source, Object fields, String latitudeField, String longitudeField, String delimiter,
            CsvParseCallback callback, boolean isUrl) throws IOException {
        BufferedReader in = new BufferedReader(isUrl ? new InputStreamReader(new URL(source).openStream(), "UTF-8") : new StringReader(source));
        try {
            String separator = delimiter == null || delimiter.isEmpty() ? "," : delimiter;
            String headerLine = in.readLine();
            if (headerLine == null) {
                return;
            }
            List<String> columns = split(headerLine, separator);
            int latitude = columns.indexOf(latitudeField);
            int longitude = columns.indexOf(longitudeField);
            List<Point> points = new ArrayList<Point>();
            List<Map<String, Object>> attributes = new ArrayList<Map<String, Object>>();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                List<String> values = split(line, separator);
                if (latitude < 0 || longitude < 0 || values.size() <= Math.max(latitude, longitude)) {
                    continue;
                }
                try {
                    points.add(new Point(Double.parseDouble(values.get(longitude).trim()), Double.parseDouble(values.get(latitude).trim())));
                } catch (NumberFormatException e) {
                    continue;
                }
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                for (int i = 0; i < columns.size() && i < values.size(); i++) {
                    record.put(columns.get(i), values.get(i));
                }
                attributes.add(record);
                if (points.size() >= callback.batchSize) {
                    callback.addRecords(points, attributes);
                    points = new ArrayList<Point>();
                    attributes = new ArrayList<Map<String, Object>>();
                }
            }
            callback.addRecords(points, attributes);
        } finally {
            in.close();
        }
    }

    // Splits one line; a quoted value may hold the separator, and "" inside quotes is one quote.
    private static List<String> split(String line, String separator) {
        List<String> values = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                value.append('"');
                i++;
            } else if (ch == '"') {
                quoted = !quoted;
            } else if (!quoted && line.startsWith(separator, i)) {
                values.add(value.toString());
                value.setLength(0);
                i += separator.length() - 1;
            } else {
                value.append(ch);
            }
        }
        values.add(value.toString());
        return values;
    }
}
