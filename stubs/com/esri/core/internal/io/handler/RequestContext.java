// Stand-in for the mapping library's request context: the URL and credentials of a request, and
// the shared store of credentials accepted for a service URL.
package com.esri.core.internal.io.handler;

import com.esri.core.io.UserCredentials;

import java.util.HashMap;
import java.util.Map;

public class RequestContext {
    /** Credentials by service or web root URL; callers lock it while they look up and store. */
    public static final Map<String, UserCredentials> credentialStore = new HashMap<String, UserCredentials>();

    final String url;
    final UserCredentials credentials;

    private RequestContext(String url, UserCredentials credentials) {
        this.url = url;
        this.credentials = credentials;
    }

    public static RequestContext create(String url, UserCredentials credentials) {
        return new RequestContext(url, credentials);
    }
}
