// Stand-in for the mapping library's web map: the data of a web map portal item
// ({"operationalLayers":[..],"baseMap":{"baseMapLayers":[..]}}) and the item's extent.
package com.esri.core.portal;

import com.esri.core.geometry.Envelope;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class WebMap {
    private final PortalItem item;
    private final JsonNode data;

    /** Fetches the item's data. */
    public WebMap(PortalItem item) throws IOException {
        this.item = item;
        this.data = item.fetchData();
    }

    /** The value of a query parameter: getUrlParameter("http://h/m?id=42&x=1", "id=") gives "42"; null when absent. */
    public static String getUrlParameter(String url, String key) {
        int i = url.indexOf(key);
        if (i < 0)
            return null;
        int end = url.indexOf('&', i);
        return url.substring(i + key.length(), end < 0 ? url.length() : end);
    }

    public PortalItem getInfo() {
        return item;
    }

    /** The item extent [[xmin,ymin],[xmax,ymax]] in WGS84; null when the item has none. */
    public Envelope getInitExtent() {
        return WebMapLayer.extent(item.node.path("extent"));
    }

    public BaseMap getBaseMap() {
        JsonNode baseMap = data.path("baseMap");
        return baseMap.isMissingNode() ? null : new BaseMap(WebMapLayer.list(baseMap.path("baseMapLayers"), true));
    }

    public List<WebMapLayer> getOperationalLayers() {
        return WebMapLayer.list(data.path("operationalLayers"), false);
    }
}
