// Stand-in for the mapping library's reverse geocode task: GET <locator>/reverseGeocode.
package com.esri.core.internal.tasks.requests.geocode;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geocode.LocatorReverseGeocodeResult;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

/**
 * Sends the parameters to url plus /reverseGeocode and closes the parser even when reading fails.
 */
public class ReverseGeocodeTask extends ServiceTask<LocatorReverseGeocodeResult> {
    private static final long serialVersionUID = 1L;

    public ReverseGeocodeTask(ReverseGeocodeParameters params, String url, UserCredentials credentials) {
        super(params, url, credentials);
    }

    @Override
    public LocatorReverseGeocodeResult execute() throws IOException {
        JsonParser jp = JsonRequestHandler.getJson(serviceUrl + "/reverseGeocode", parameters.generateParams(),
                getCredentials());
        try {
            return LocatorReverseGeocodeResult.fromJson(jp);
        } finally {
            jp.close();
        }
    }
}
