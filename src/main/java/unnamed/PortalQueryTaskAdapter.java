/*
 * Relays the result set of a portal query to a PortalListener: with status 1 the
 * PortalQueryResultSet goes to onCallback, other statuses are ignored, and errors go to onError.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalListener;
import com.esri.core.portal.PortalQueryResultSet;

public final class PortalQueryTaskAdapter implements TaskListener {

    final Portal portal;
    final PortalListener listener;

    public PortalQueryTaskAdapter(final Portal portal, final PortalListener listener) {
        this.portal = portal;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // The cast precedes the status test, so a mismatched result type throws even when the
        // status is not 1.
        final PortalQueryResultSet info = (PortalQueryResultSet) result;
        if (status == 1) {
            this.listener.onCallback(info);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
