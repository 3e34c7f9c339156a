// Stand-in for the mapping library's network analysis features given as graphics or as a query URL:
// {"url":..} or {"features":[..]}.
package com.esri.core.tasks.ags.na;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NAFeaturesAsFeature extends NAFeatures {
    private String url;
    private final List<Graphic> features = new ArrayList<Graphic>();

    public String getURL() {
        return url;
    }

    public List<Graphic> getFeatures() {
        return features;
    }

    @Override
    public String toJson() throws IOException {
        if (url != null && url.length() > 0)
            return "{\"url\":\"" + url + "\"}";
        StringBuilder sb = new StringBuilder("{\"features\":[");
        for (int i = 0; i < features.size(); i++) {
            if (i > 0)
                sb.append(',');
            sb.append(JsonUtil.graphicToJson(features.get(i), null, true));
        }
        return sb.append("]}").toString();
    }
}
