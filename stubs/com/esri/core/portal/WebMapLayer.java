// Stand-in for the mapping library's layer of a web map (operational or base map layer), backed by
// its JSON: service URL, title, visibility, opacity, scales, sub-layers, feature collection, and
// the CSV, WMS and KML settings.
package com.esri.core.portal;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class WebMapLayer {
    public enum Type {
        CSV, WMS, KML
    }

    private static final String[] MODES = { "SNAPSHOT", "ONDEMAND", "SELECTION" };

    public boolean _isBaseLayer;
    private final JsonNode node;

    WebMapLayer(JsonNode node, boolean isBaseLayer) {
        this.node = node;
        this._isBaseLayer = isBaseLayer;
    }

    static List<WebMapLayer> list(JsonNode array, boolean baseLayers) {
        List<WebMapLayer> layers = new ArrayList<WebMapLayer>();
        for (JsonNode n : array)
            layers.add(new WebMapLayer(n, baseLayers));
        return layers;
    }

    /** [[xmin,ymin],[xmax,ymax]] as an envelope; null unless both corners are given. */
    static Envelope extent(JsonNode corners) {
        if (corners.size() < 2)
            return null;
        return new Envelope(corners.get(0).path(0).asDouble(), corners.get(0).path(1).asDouble(),
                corners.get(1).path(0).asDouble(), corners.get(1).path(1).asDouble());
    }

    private static int[] ints(JsonNode array) {
        if (!array.isArray())
            return null;
        int[] values = new int[array.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = array.get(i).asInt();
        return values;
    }

    private List<WebMapSubLayer> subLayers(JsonNode array) {
        if (!array.isArray())
            return null;
        List<WebMapSubLayer> layers = new ArrayList<WebMapSubLayer>();
        for (JsonNode n : array)
            layers.add(new WebMapSubLayer(n, getUrl()));
        return layers;
    }

    public String getUrl() {
        return node.path("url").getTextValue();
    }

    public String getTitle() {
        return node.path("title").getTextValue();
    }

    /** From "type" (or "layerType"): CSV, WMS or KML; null for service layers. */
    public Type getType() {
        String type = node.has("type") ? node.path("type").asText() : node.path("layerType").asText();
        for (Type t : Type.values()) {
            if (type.toUpperCase().contains(t.name()))
                return t;
        }
        return null;
    }

    public boolean isReference() {
        return node.path("isReference").asBoolean();
    }

    public boolean isVisible() {
        return node.path("visibility").asBoolean(true);
    }

    public boolean isShowLegend() {
        return node.path("showLegend").asBoolean(true);
    }

    public boolean isFeatureCollection() {
        return node.has("featureCollection");
    }

    public FeatureCollection getFeatureCollection() {
        JsonNode fc = node.get("featureCollection");
        return fc == null ? null : new FeatureCollection(subLayers(fc.path("layers")));
    }

    public List<WebMapSubLayer> getLayers() {
        return subLayers(node.path("layers"));
    }

    public WebMapPopupInfo getWebMapPopupInfo() {
        JsonNode popup = node.get("popupInfo");
        return popup == null ? null : new WebMapPopupInfo(popup, getUrl());
    }

    public double getMinScale() {
        return node.path("minScale").asDouble();
    }

    public double getMaxScale() {
        return node.path("maxScale").asDouble();
    }

    public float getOpacity() {
        return (float) node.path("opacity").asDouble(1);
    }

    /** The layer definition that overrides the service's, as JSON text; null when absent. */
    public String getLayerDefinitionOverride() {
        JsonNode def = node.get("layerDefinition");
        return def == null ? null : def.toString();
    }

    /** "mode" 0, 1, 2 as SNAPSHOT, ONDEMAND, SELECTION; null when absent. */
    public String getMode() {
        int mode = node.path("mode").asInt(-1);
        return mode >= 0 && mode < MODES.length ? MODES[mode] : null;
    }

    public String getCapabilitiesOverride() {
        return node.path("capabilities").getTextValue();
    }

    public int[] getBandIds() {
        return ints(node.path("bandIds"));
    }

    public String getColumnDelimiter() {
        return node.path("columnDelimiter").getTextValue();
    }

    public String getLatitudeFieldName() {
        return node.path("locationInfo").path("latitudeFieldName").getTextValue();
    }

    public String getLongitudeFieldName() {
        return node.path("locationInfo").path("longitudeFieldName").getTextValue();
    }

    public int[] getVisibleLayers() {
        return ints(node.path("visibleLayers"));
    }

    public int[] getInvisibleLegendLayers() {
        return ints(node.path("invisibleLegendLayers"));
    }

    public int[] getVisibleFolders() {
        return ints(node.path("visibleFolders"));
    }

    public String getWmsVersion() {
        return node.path("version").getTextValue();
    }

    public String getMapUrl() {
        return node.path("mapUrl").getTextValue();
    }

    public Envelope getExtent() {
        return extent(node.path("extent"));
    }

    /** "spatialReferences": [wkid, ..]; null when absent. */
    public List<SpatialReference> getSpatialRefs() {
        int[] ids = ints(node.path("spatialReferences"));
        if (ids == null)
            return null;
        List<SpatialReference> refs = new ArrayList<SpatialReference>();
        for (int id : ids)
            refs.add(SpatialReference.create(id));
        return refs;
    }

    /** The names in "visibleLayers" of a WMS layer; null when absent. */
    public List<String> getWmsVisibleLayers() {
        JsonNode names = node.path("visibleLayers");
        if (!names.isArray())
            return null;
        List<String> list = new ArrayList<String>();
        for (JsonNode n : names)
            list.add(n.asText());
        return list;
    }

    /** GET <server>/rest/info and its "owningSystemUrl": the portal the server is federated with, or null. */
    public String fetchOwningSystemURL() throws IOException {
        String url = getUrl();
        int i = url == null ? -1 : url.indexOf("/rest/services");
        if (i < 0)
            return null;
        return JsonUtil.readReply(JsonRequestHandler.getJson(url.substring(0, i) + "/rest/info", null, null))
                .path("owningSystemUrl").getTextValue();
    }
}
