// Stand-in for the mapping library's description of one map service sub-layer: only the members this
// project's classes use, and the service layers' legend request.
package com.esri.android.map.ags;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.legend.LegendTask;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Legend;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Holds only an id and a legend. The library's sub-layer description also carries the sub-layer's
 * name, visibility and child sub-layers.
 */
public class ArcGISLayerInfo {
    private final int id;
    private List<Legend> legend;

    public ArcGISLayerInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List<Legend> getLegend() {
        return legend;
    }

    public void setLegend(List<Legend> legend) {
        this.legend = legend;
    }

    // The sub-layers of the map service at url (its "layers"), each given its legend by LegendTask.
    static ArcGISLayerInfo[] retrieveLegend(String url, UserCredentials credentials) throws Exception {
        JsonNode layers = JsonUtil.readReply(JsonRequestHandler.getJson(url, null, credentials)).path("layers");
        ArcGISLayerInfo[] infos = new ArcGISLayerInfo[layers.size()];
        for (int i = 0; i < infos.length; i++)
            infos[i] = new ArcGISLayerInfo(layers.get(i).path("id").asInt());
        new LegendTask(infos, url, credentials).execute();
        return infos;
    }
}
