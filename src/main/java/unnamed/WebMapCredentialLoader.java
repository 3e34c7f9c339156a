/*
 * Resolves a web map from a shared URL with credentials supplied by the caller: the URL is partly
 * decoded, a token found in it is stored on those credentials, an item id is taken from a query
 * parameter or an item path, and the item is fetched from the portal at the URL's origin. The
 * WebMap, or null, goes to onCallback and any throwable goes to onError.
 */
package unnamed;

import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;

import java.net.URL;

public final class WebMapCredentialLoader implements Runnable {

    final URL url;
    final UserCredentials credentials;
    final CallbackListener callback;

    public WebMapCredentialLoader(
        final URL url,
        final UserCredentials credentials,
        final CallbackListener callback) {
        this.url = url;
        this.credentials = credentials;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            WebMap webmap = null;
            String webmapId = null;

            // Only '=' and '?' are decoded, and only one letter case of each: if both %3D and %3d
            // occur, the lower-case ones stay encoded.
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

            if (token != null) {
                String referer = WebMap.getUrlParameter(tempUrl, "referer=");
                // Writes the token into the caller's credentials object, so it stays set after
                // this run; a null credentials object makes this throw and reach onError.
                this.credentials.setUserToken(token, referer);
            }

            // The first matching form wins, in this order; a URL matching none leaves webmapId
            // null when fetchItem is called.
            if (tempUrl.contains("?id=")) {
                webmapId = WebMap.getUrlParameter(tempUrl, "id=");
            } else if (tempUrl.contains("?webmap=")) {
                webmapId = WebMap.getUrlParameter(tempUrl, "webmap=");
            } else if (tempUrl.contains("?services=")) {
                webmapId = WebMap.getUrlParameter(tempUrl, "services=");
            } else if (tempUrl.contains("/sharing/content/items/")) {
                int position = tempUrl.indexOf("/sharing/content/items/") + "/sharing/content/items/".length();
                // For .../sharing/content/items/abc?f=json the id becomes abc; a trailing path
                // such as /data is kept.
                webmapId = tempUrl.substring(position);
                if (webmapId != null && webmapId.contains("?")) {
                    int last = webmapId.indexOf("?");
                    webmapId = webmapId.substring(0, last);
                }
            } else if (tempUrl.contains("/sharing/rest/content/items/")) {
                int position = tempUrl.indexOf("/sharing/rest/content/items/") + "/sharing/rest/content/items/".length();
                webmapId = tempUrl.substring(position);
                if (webmapId != null && webmapId.contains("?")) {
                    int last = webmapId.indexOf("?");
                    webmapId = webmapId.substring(0, last);
                }
            }

            // The portal is rooted at protocol, host and port (a portal on another port than the
            // protocol's default is reached there); a path in the URL does not reach the portal.
            String urlString = this.url.getProtocol() + "://" + this.url.getHost()
                    + (this.url.getPort() < 0 ? "" : ":" + this.url.getPort());
            // This portal shares the credentials object that may have just received the URL token.
            Portal portal = new Portal(urlString, this.credentials);

            PortalItem item = PortalItem.fetchItem(portal, webmapId);
            if (item != null) {
                webmap = new WebMap(item);
            }
            this.callback.onCallback(webmap);
        } catch (Throwable exception) {
            this.callback.onError(exception);
        }
    }
}
