/*
 * Routes a WebMapOpenTask's web map load callbacks to the owner's listener, adding a credential
 * retry step for failing layers. When a layer fails and no owning system URL has been found, the
 * layer URL is cut back to its service root and looked up in the shared
 * RequestContext.credentialStore, then its first web root is tried. Only if neither lookup yields
 * credentials different from the last ones offered is the owner's listener asked, and credentials
 * it supplies are stored under both keys.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.internal.io.handler.RequestContext;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CredentialLoadListener implements OnWebMapLoadListener
{
    /**
     * Set to true on the first layer that reports an owning system URL and never reset here, so
     * every later error goes straight to the owner's listener.
     */
    boolean owningSystemFound;
    /**
     * The credentials most recently offered for a retry. The reference comparison against it means
     * a stored entry that was just tried and failed is not offered again, and the next lookup is
     * used instead.
     */
    UserCredentials lastCredentials;

    final WebMapOpenTask owner;
	
    CredentialLoadListener(final WebMapOpenTask owner)
    {
    	this.owner = owner;
        owningSystemFound = false;
        lastCredentials = null;
    }
	
    @Override
    public final MapLoadAction<UserCredentials> onWebMapLoadError(final MapView mapView, final WebMap webMap, final WebMapLayer wmlayer, final Layer layer,
			final Throwable e, final UserCredentials credentials)
	{
                try {
                    // If this throws, the exception is only logged and owningSystemFound keeps its
                    // current value.
                    String systemUrl = wmlayer.fetchOwningSystemURL();
                    if (systemUrl != null)
                        owningSystemFound = true;
                }
                catch (Exception e1) {
                    Log.e("ArcGIS", "Failed to check the service owning system URL", e1);
                }

                if (owner.listener != null) {
                    if (owningSystemFound) {
                        // The action the listener returns is discarded on this path, and the
                        // method falls through to return null.
                        owner.listener.onWebMapLoadError(mapView, webMap, wmlayer, layer, e, credentials);
                    }
                    else {
                        // Derive the service url and look up credentials stored for it
                        String url = wmlayer.getUrl();
                        // With no layer URL there is nothing to look up, so the owner's listener
                        // is not consulted.
                        if (url == null)
                            return null;
                        StringBuilder serviceUrl = new StringBuilder();
                        int idx = url.indexOf("MapServer");
                        if (idx > 0 ) {
                            url = serviceUrl.append(url.substring(0, idx)).append("MapServer").toString();
                        }
                        else
                        {
                            idx = url.indexOf("FeatureServer");
                            if (idx > 0) {
                                url = serviceUrl.append(url.substring(0, idx)).append("FeatureServer").toString();
                            }
                            else
                            {
                                idx = url.indexOf("ImageServer");
                                if (idx > 0) {
                                    url = serviceUrl.append(url.substring(0, idx)).append("ImageServer").toString();
                                }
                            }
                        }
                        if (url != null) {
                        	// The lock covers both lookups, the listener call and the puts, so
                        	// code that also synchronizes on the store sees the check and update
                        	// as one step.
                        	synchronized (RequestContext.credentialStore) {
                                UserCredentials cred = RequestContext.credentialStore.get(url);
                                if (cred != null && cred != lastCredentials) {
                                    lastCredentials = cred;
                                    return new MapLoadAction<UserCredentials>(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, cred);
                                }
                                
                                String webRootUrl = null;
                                // Now check the first web root level in case credentials are stored for it
                                Pattern p = Pattern.compile("^https?://.+?/.+?/");
                                Matcher m = p.matcher(url);
                                if (m.find()) {
                                    webRootUrl = m.group();
                                    cred = RequestContext.credentialStore.get(webRootUrl);
                                    if (cred != null && cred != lastCredentials) {
                                        lastCredentials = cred;
                                        return new MapLoadAction<UserCredentials>(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, cred);
                                    }
                                }

                                MapLoadAction<UserCredentials> action = owner.listener.onWebMapLoadError(mapView, webMap, wmlayer, layer, e, credentials);
                                // Only actions that carry credentials are remembered and cached.
                                // Any other action is returned unchanged.
                                if (action != null && action.getAction() == MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER) {
                                    lastCredentials = action.getParameter();
                                    RequestContext.credentialStore.put(url, action.getParameter());
                                    if (webRootUrl != null)
                                        RequestContext.credentialStore.put(webRootUrl, action.getParameter());
                                }
                                return action;
                            }
                        }
                    }
                }

        return null;
	}

    @Override
    public final void onWebMapLayerAdd(final MapView mapView, final WebMap webMap, final WebMapLayer wmlayer, final Layer layer, final UserCredentials credentials)
	{
        // Layer additions are forwarded as they are, with no credential handling.
        if (owner.listener != null)
            owner.listener.onWebMapLayerAdd(mapView, webMap, wmlayer, layer, credentials);
    }
}
