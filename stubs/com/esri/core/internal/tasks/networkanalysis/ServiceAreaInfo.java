// Stand-in for the mapping library's service area request parameters: read as the defaults of a
// service area layer (<layer>?f=json) and sent as the solveServiceArea request.
package com.esri.core.internal.tasks.networkanalysis;

import com.esri.core.geometry.Unit;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.tasks.ags.na.NAFeatures;
import com.esri.core.tasks.ags.na.NAOutputPolygon;
import com.esri.core.tasks.ags.na.NATravelDirection;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class ServiceAreaInfo extends BaseParameters {
    private static final long serialVersionUID = 1L;

    private NAFeatures facilities;
    private Double[] defaultBreaks;
    private String[] excludeSourcesFromPolygons;
    private Boolean mergeSimilarPolygonRanges;
    private NAOutputPolygon outputPolygons;
    private Boolean overlapLines;
    private Boolean overlapPolygons;
    private Boolean splitLinesAtBreaks;
    private Boolean splitPolygonsAtBreaks;
    private Boolean trimOuterPolygon;
    private Double trimPolygonDistance;
    private Unit.EsriUnit trimPolygonDistanceUnits;
    private boolean returnFacilities;
    private Long timeOfDay;

    /** Reads the layer description's solver settings (defaultBreaks, impedance, ...). */
    public static ServiceAreaInfo fromJson(JsonParser jp) throws IOException {
        JsonNode node = new ObjectMapper().readTree(jp);
        ServiceAreaInfo info = new ServiceAreaInfo();
        JsonNode breaks = node.path("defaultBreaks");
        if (breaks.isArray()) {
            info.defaultBreaks = new Double[breaks.size()];
            for (int i = 0; i < breaks.size(); i++)
                info.defaultBreaks[i] = breaks.get(i).asDouble();
        }
        info.impedance = node.path("impedance").getTextValue();
        info.mergeSimilarPolygonRanges = bool(node, "mergeSimilarPolygonRanges");
        info.overlapLines = bool(node, "overlapLines");
        info.overlapPolygons = bool(node, "overlapPolygons");
        info.splitLinesAtBreaks = bool(node, "splitLinesAtBreaks");
        info.splitPolygonsAtBreaks = bool(node, "splitPolygonsAtBreaks");
        info.trimOuterPolygon = bool(node, "trimOuterPolygon");
        if (node.has("trimPolygonDistance"))
            info.trimPolygonDistance = node.path("trimPolygonDistance").asDouble();
        return info;
    }

    private static Boolean bool(JsonNode node, String name) {
        return node.has(name) ? Boolean.valueOf(node.path(name).asBoolean()) : null;
    }

    private static void put(Map<String, String> kv, String key, Object value) {
        if (value != null)
            kv.put(key, value.toString());
    }

    /** The shared keys and facilities, breaks and polygon settings; facilities are required. */
    @Override
    public Map<String, String> toKeyValues() throws IOException {
        if (facilities == null)
            throw new IllegalArgumentException("Service area solving needs facilities");
        Map<String, String> kv = getKeyValues();
        kv.put("facilities", facilities.toJson());
        if (defaultBreaks != null) {
            StringBuilder breaks = new StringBuilder();
            for (Double b : defaultBreaks)
                breaks.append(breaks.length() > 0 ? "," : "").append(b);
            kv.put("defaultBreaks", breaks.toString());
        }
        if (excludeSourcesFromPolygons != null)
            kv.put("excludeSourcesFromPolygons", StringUtil.join(excludeSourcesFromPolygons, ","));
        put(kv, "mergeSimilarPolygonRanges", mergeSimilarPolygonRanges);
        put(kv, "outputPolygons", outputPolygons);
        put(kv, "overlapLines", overlapLines);
        put(kv, "overlapPolygons", overlapPolygons);
        put(kv, "splitLinesAtBreaks", splitLinesAtBreaks);
        put(kv, "splitPolygonsAtBreaks", splitPolygonsAtBreaks);
        put(kv, "trimOuterPolygon", trimOuterPolygon);
        put(kv, "trimPolygonDistance", trimPolygonDistance);
        put(kv, "trimPolygonDistanceUnits", trimPolygonDistanceUnits);
        put(kv, "timeOfDay", timeOfDay);
        kv.put("returnFacilities", Boolean.toString(returnFacilities));
        return kv;
    }

    public NAFeatures getFacilities() {
        return facilities;
    }

    public void setFacilities(NAFeatures facilities) {
        this.facilities = facilities;
    }

    public Double[] getDefaultBreaks() {
        return defaultBreaks;
    }

    public void setDefaultBreaks(Double[] defaultBreaks) {
        this.defaultBreaks = defaultBreaks;
    }

    public String[] getExcludeSourcesFromPolygons() {
        return excludeSourcesFromPolygons;
    }

    public void setExcludeSourcesFromPolygons(String[] excludeSourcesFromPolygons) {
        this.excludeSourcesFromPolygons = excludeSourcesFromPolygons;
    }

    public Boolean getMergeSimilarPolygonRanges() {
        return mergeSimilarPolygonRanges;
    }

    public void setMergeSimilarPolygonRanges(Boolean mergeSimilarPolygonRanges) {
        this.mergeSimilarPolygonRanges = mergeSimilarPolygonRanges;
    }

    public NAOutputPolygon getOutputPolygons() {
        return outputPolygons;
    }

    public void setOutputPolygons(NAOutputPolygon outputPolygons) {
        this.outputPolygons = outputPolygons;
    }

    public Boolean getOverlapLines() {
        return overlapLines;
    }

    public void setOverlapLines(Boolean overlapLines) {
        this.overlapLines = overlapLines;
    }

    public Boolean getOverlapPolygons() {
        return overlapPolygons;
    }

    public void setOverlapPolygons(Boolean overlapPolygons) {
        this.overlapPolygons = overlapPolygons;
    }

    public Boolean getSplitLinesAtBreaks() {
        return splitLinesAtBreaks;
    }

    public void setSplitLinesAtBreaks(Boolean splitLinesAtBreaks) {
        this.splitLinesAtBreaks = splitLinesAtBreaks;
    }

    public Boolean getSplitPolygonsAtBreaks() {
        return splitPolygonsAtBreaks;
    }

    public void setSplitPolygonsAtBreaks(Boolean splitPolygonsAtBreaks) {
        this.splitPolygonsAtBreaks = splitPolygonsAtBreaks;
    }

    public Boolean getTrimOuterPolygon() {
        return trimOuterPolygon;
    }

    public void setTrimOuterPolygon(Boolean trimOuterPolygon) {
        this.trimOuterPolygon = trimOuterPolygon;
    }

    public Double getTrimPolygonDistance() {
        return trimPolygonDistance;
    }

    public void setTrimPolygonDistance(Double trimPolygonDistance) {
        this.trimPolygonDistance = trimPolygonDistance;
    }

    public Unit.EsriUnit getTrimPolygonDistanceUnits() {
        return trimPolygonDistanceUnits;
    }

    public void setTrimPolygonDistanceUnits(Unit.EsriUnit trimPolygonDistanceUnits) {
        this.trimPolygonDistanceUnits = trimPolygonDistanceUnits;
    }

    public boolean isReturnFacilities() {
        return returnFacilities;
    }

    public void setReturnFacilities(boolean returnFacilities) {
        this.returnFacilities = returnFacilities;
    }

    public Long getTimeOfDay() {
        return timeOfDay;
    }

    public void setTimeOfDay(Long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public NATravelDirection getTravelDirection() {
        return travelDirection;
    }

    public void setTravelDirection(NATravelDirection travelDirection) {
        this.travelDirection = travelDirection;
    }
}
