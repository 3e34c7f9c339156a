// Stand-in for the mapping library's sub-layer of a web map layer (service sub-layer, WMS layer
// or feature collection layer), backed by its JSON.
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.FeatureSet;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;

public class WebMapSubLayer {
    private final JsonNode node;
    private final String parentUrl;

    WebMapSubLayer(JsonNode node, String parentUrl) {
        this.node = node;
        this.parentUrl = parentUrl;
    }

    public int getLayerId() {
        return node.path("id").asInt();
    }

    /** The sub-layer's own URL, or the parent's URL plus "/<id>". */
    public String getLayerURL() {
        String url = node.path("url").getTextValue();
        return url != null || parentUrl == null ? url : parentUrl + "/" + getLayerId();
    }

    /** The layer definition as JSON text; null when absent. */
    public String getLayerDefinition() {
        JsonNode def = node.get("layerDefinition");
        return def == null ? null : def.toString();
    }

    public WebMapPopupInfo getWebMapPopupInfo() {
        JsonNode popup = node.get("popupInfo");
        return popup == null ? null : new WebMapPopupInfo(popup, getLayerURL());
    }

    public FeatureSet getFeatureSet() {
        JsonNode fs = node.get("featureSet");
        if (fs == null)
            return null;
        try {
            return FeatureSet.fromJson(JsonUtil.parserAt(fs), false, -1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return node.path("name").getTextValue();
    }

    public String getTitle() {
        return node.path("title").getTextValue();
    }

    public String getLegendURL() {
        return node.path("legendUrl").getTextValue();
    }
}
