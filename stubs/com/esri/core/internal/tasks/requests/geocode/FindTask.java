// Stand-in for the mapping library's find task: GET <locator>/find, the "locations" of the reply.
package com.esri.core.internal.tasks.requests.geocode;

import com.esri.core.io.UserCredentials;

public class FindTask extends GeocodeTask {
    private static final long serialVersionUID = 1L;

    public FindTask(GeocodeParameters params, String url, UserCredentials credentials) {
        super(params, url, credentials, "/find", "locations");
    }
}
