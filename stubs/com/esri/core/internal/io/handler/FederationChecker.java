// Stand-in for the mapping library's federated-server check of web map loading: layers on a server
// federated with the web map's portal are opened with the portal's credentials.
package com.esri.core.internal.io.handler;

import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMapLayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FederationChecker {
    private final Map<String, UserCredentials> federated = new HashMap<String, UserCredentials>();

    /** Asks the layer's server which portal owns it, and keeps the portal's credentials if it is this one. */
    public void check(Portal portal, WebMapLayer layer) throws IOException {
        String owner = layer.fetchOwningSystemURL();
        if (owner != null && portal.getCredentials() != null && portal.getUrl().startsWith(owner))
            federated.put(layer.getUrl(), portal.getCredentials());
    }

    /** The credentials for a federated layer URL; null for any other. */
    public UserCredentials getCredentials(String url) {
        return federated.get(url);
    }
}
