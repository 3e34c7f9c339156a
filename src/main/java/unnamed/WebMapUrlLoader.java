/*
 * Resolves a web map from a shared URL and builds the credentials itself: a token in the URL takes
 * precedence, otherwise a non-empty user name and password form an account login, otherwise the
 * portal is built with null credentials. Id extraction and the portal origin follow the same rules
 * as WebMapCredentialLoader, and the WebMap or null goes to onCallback while any throwable goes to
 * onError.
 */
package unnamed;

import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;

import java.net.URL;

public final class WebMapUrlLoader implements Runnable {

    final URL url;
    final String userName;
    final String password;
    final CallbackListener callback;

    public WebMapUrlLoader(final URL url, final String userName, final String password, final CallbackListener callback) {
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            WebMap webmap = null;
            String webmapId = null;

            // Replaces only %3D/%3d and %3F/%3f, with the upper-case form taking precedence; other
            // escapes such as %26 stay encoded.
            String tempUrl = this.url.toString();
            if (tempUrl.contains("%3D"))
                tempUrl = tempUrl.replace("%3D", "=");
            else if (tempUrl.contains("%3d"))
                tempUrl = tempUrl.replace("%3d", "=");
            if (tempUrl.contains("%3F"))
                tempUrl = tempUrl.replace("%3F", "?");
            else if (tempUrl.contains("%3f"))
                tempUrl = tempUrl.replace("%3f", "?");

            String token = tempUrl.contains("token=") ? WebMap.getUrlParameter(tempUrl, "token=") : null;

            UserCredentials credentials = null;
            // Both name and password must be non-null and non-empty; with either one missing,
            // credentials stay null when the portal is built.
            if (token == null) {
                if (this.userName != null && !this.userName.equals("") && this.password != null && !this.password.equals("")) {
                    credentials = new UserCredentials();
                    credentials.setUserAccount(this.userName, this.password);
                }
            } else {
                // A URL token overrides any supplied user name and password, which are then
                // ignored.
                credentials = new UserCredentials();
                String referer = WebMap.getUrlParameter(tempUrl, "referer=");
                credentials.setUserToken(token, referer);
            }

            // Checked in order ?id=, ?webmap=, ?services=, then the two item paths; ?id= matches
            // only as the first query parameter, so .../item.html?foo=1&id=abc leaves webmapId
            // null.
            if (tempUrl.contains("?id=")) {
                webmapId = WebMap.getUrlParameter(tempUrl, "id=");
            } else if (tempUrl.contains("?webmap=")) {
                webmapId = WebMap.getUrlParameter(tempUrl, "webmap=");
            } else if (tempUrl.contains("?services=")) {
                webmapId = WebMap.getUrlParameter(tempUrl, "services=");
            } else if (tempUrl.contains("/sharing/content/items/")) {
                int position = tempUrl.indexOf("/sharing/content/items/") + "/sharing/content/items/".length();
                webmapId = tempUrl.substring(position);
                if (webmapId != null && webmapId.contains("?")) {
                    int last = webmapId.indexOf("?");
                    webmapId = webmapId.substring(0, last);
                }
            } else if (tempUrl.contains("/sharing/rest/content/items/")) {
                int position = tempUrl.indexOf("/sharing/rest/content/items/") + "/sharing/rest/content/items/".length();
                // For .../sharing/rest/content/items/abc/data?f=json the id becomes abc/data,
                // since only the query is cut.
                webmapId = tempUrl.substring(position);
                if (webmapId != null && webmapId.contains("?")) {
                    int last = webmapId.indexOf("?");
                    webmapId = webmapId.substring(0, last);
                }
            }

            // The portal is rooted at protocol, host and port (a portal on another port than the
            // protocol's default is reached there); any path in the URL is dropped.
            String urlString = this.url.getProtocol() + "://" + this.url.getHost()
                    + (this.url.getPort() < 0 ? "" : ":" + this.url.getPort());
            // Built with the token credentials, the account credentials or null, as decided above.
            Portal portal = new Portal(urlString, credentials);

            PortalItem item = PortalItem.fetchItem(portal, webmapId);
            if (item != null) {
                webmap = new WebMap(item);
            }
            // Reports null when no item was found, so callers must expect a null WebMap on
            // success.
            this.callback.onCallback(webmap);

        } catch (final Throwable exception) {
            this.callback.onError(exception);
        }
    }
}
