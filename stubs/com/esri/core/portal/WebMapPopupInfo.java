// Stand-in for the mapping library's popup definition stored in a web map, with the URL of the layer it describes.
package com.esri.core.portal;

import com.esri.core.map.popup.PopupInfo;

import org.codehaus.jackson.JsonNode;

public class WebMapPopupInfo extends PopupInfo {
    private final String layerUrl;

    WebMapPopupInfo(JsonNode node, String layerUrl) {
        this.layerUrl = layerUrl;
        read(node);
    }

    public String getLayerUrl() {
        return layerUrl;
    }
}
