/*
 * Behaves as PortalQueryTaskAdapter does: a PortalQueryResultSet reaches onCallback only on status
 * 1, and errors are forwarded to onError as given.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalListener;
import com.esri.core.portal.PortalQueryResultSet;

public final class PortalQueryTaskCallback implements TaskListener {

    final Portal portal;
    final PortalListener listener;

    public PortalQueryTaskCallback(final Portal portal, final PortalListener listener) {
        this.portal = portal;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        PortalQueryResultSet info = (PortalQueryResultSet) result;
        // Any status other than 1 ends here with no callback of either kind, so the listener hears
        // nothing.
        if (status == 1) {
            this.listener.onCallback(info);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
