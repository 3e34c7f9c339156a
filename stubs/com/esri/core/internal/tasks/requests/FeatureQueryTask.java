// Stand-in for the mapping library's feature query task, written for the feature layer stand-in:
// GET <layer url>/query with the query's object ids and geometry (intersecting, in the query's
// spatial reference), the layer's definition expression and out fields, the answer asked in the
// layer's spatial reference (the service's own when the layer has none); the reply is read as a FeatureSet.
package com.esri.core.internal.tasks.requests;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.tasks.ags.query.Query;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

public class FeatureQueryTask extends ServiceTask<FeatureSet> {
    private static final long serialVersionUID = 1L;

    private final transient Query query;
    private final String where;
    private final String[] outFields;
    private final SpatialReference outSpatialReference;

    public FeatureQueryTask(Query query, String where, String[] outFields, SpatialReference outSpatialReference,
            String layerUrl, UserCredentials credentials, TaskListener<FeatureSet> listener) {
        super(null, layerUrl, credentials, listener);
        this.query = query;
        this.where = where;
        this.outFields = outFields;
        this.outSpatialReference = outSpatialReference;
    }

    @Override
    public FeatureSet execute() throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("where", where == null || where.isEmpty() ? "1=1" : where);
        params.put("outFields", outFields == null ? "*" : StringUtil.join(outFields, ","));
        if (query.getObjectIds() != null) {
            params.put("objectIds", Arrays.toString(query.getObjectIds()).replaceAll("[\\[\\] ]", ""));
        }
        if (query.getGeometry() != null) {
            params.put("geometry", GeometryEngine.geometryToJson(null, query.getGeometry()));
            params.put("geometryType", JsonUtil.geometryTypeToString(query.getGeometry().getType()));
            params.put("spatialRel", "esriSpatialRelIntersects");
        }
        if (query.getInSpatialReference() != null) {
            params.put("inSR", String.valueOf(query.getInSpatialReference().getID()));
        }
        if (outSpatialReference != null) {
            params.put("outSR", String.valueOf(outSpatialReference.getID()));
        }
        JsonParser jp = JsonRequestHandler.getJson(serviceUrl + "/query", params, getCredentials());
        try {
            jp.nextToken();
            return FeatureSet.fromJson(jp, false, -1);
        } finally {
            jp.close();
        }
    }
}
