/*
 * Loads a web map on whatever thread runs it: fetches the portal item by id, wraps it in a WebMap,
 * and reports the outcome through the callback.
 */
package unnamed;

import com.esri.core.map.CallbackListener;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;

public final class PortalItemWebMapLoader implements Runnable {

    final Portal portal;
    final String itemId;
    final CallbackListener callback;

    public PortalItemWebMapLoader(final Portal portal, final String itemId, final CallbackListener callback) {
        this.portal = portal;
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WebMap mapModel = null;
        try {
            final PortalItem item = PortalItem.fetchItem(this.portal, this.itemId);
            // A missing item is not treated as an error: onCallback receives null.
            if (item != null) {
                mapModel = new WebMap(item);
            }
            this.callback.onCallback(mapModel);
        } catch (Throwable exception) {
            this.callback.onError(exception);
        }
    }
}
