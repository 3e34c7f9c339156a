// Stand-in for the mapping library's portal connection: the portal address and credentials, and
// the portal description from <portal>/sharing/rest/portals/self.
package com.esri.core.portal;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.util.Locale;

public class Portal {
    /** The language sent with portal requests, e.g. "en-us". */
    public static final String DEFAULT_CULTURE = Locale.getDefault().toString().replace('_', '-').toLowerCase(Locale.US);

    private final String url;
    private final UserCredentials credentials;
    private PortalInfo info;

    public Portal(String url, UserCredentials credentials) {
        this.url = url;
        this.credentials = credentials;
    }

    /** The REST root of the portal, e.g. "https://host/sharing/rest". */
    public String getUrl() {
        return url.contains("/sharing") ? url : url + "/sharing/rest";
    }

    public UserCredentials getCredentials() {
        return credentials;
    }

    public PortalInfo fetchPortalInfo() throws IOException {
        info = new PortalInfo(JsonUtil.readReply(JsonRequestHandler.getJson(getUrl() + "/portals/self", null, credentials)));
        return info;
    }

    /** True when the fetched portal description gives a version before 1.6.2. */
    public boolean isPreVersion162() {
        return info != null && info.getVersion() < 1.62;
    }
}
