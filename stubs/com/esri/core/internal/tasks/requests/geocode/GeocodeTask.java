// Stand-in for the mapping library's geocode task: GET <locator>/findAddressCandidates, the
// "candidates" of the reply as results in the reply's spatial reference.
package com.esri.core.internal.tasks.requests.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geocode.LocatorGeocodeResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Replies are read field by field: results come from the array named resultsName, other fields are
 * skipped, and the reply's spatialReference is set on each result afterwards, so its position in
 * the reply does not matter.
 */
public class GeocodeTask extends ServiceTask<List<LocatorGeocodeResult>> {
    private static final long serialVersionUID = 1L;

    private final String operation;
    private final String resultsName;

    public GeocodeTask(GeocodeParameters params, String url, UserCredentials credentials) {
        this(params, url, credentials, "/findAddressCandidates", "candidates");
    }

    GeocodeTask(GeocodeParameters params, String url, UserCredentials credentials, String operation,
            String resultsName) {
        super(params, url, credentials);
        this.operation = operation;
        this.resultsName = resultsName;
    }

    @Override
    public List<LocatorGeocodeResult> execute() throws IOException {
        JsonParser jp = JsonRequestHandler.getJson(serviceUrl + operation, parameters.generateParams(),
                getCredentials());
        if (!JsonUtil.startsWithObject(jp))
            throw new EsriServiceException("This response cannot be parsed.");
        List<LocatorGeocodeResult> results = new ArrayList<LocatorGeocodeResult>();
        SpatialReference sr = null;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            if ("spatialReference".equals(name)) {
                sr = SpatialReference.fromJson(jp);
            } else if (resultsName.equals(name) && jp.getCurrentToken() == JsonToken.START_ARRAY) {
                while (jp.nextToken() != JsonToken.END_ARRAY)
                    results.add(LocatorGeocodeResult.fromJson(jp));
            } else {
                jp.skipChildren();
            }
        }
        jp.close();
        for (LocatorGeocodeResult result : results)
            result.setSpatialreference(sr);
        return results;
    }
}
