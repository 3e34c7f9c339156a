/*
 * Relays a user's content listing to a PortalListener: status 1 sends the PortalUserContent to
 * onCallback, other statuses are dropped, and errors go to onError.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalListener;
import com.esri.core.portal.PortalUser;
import com.esri.core.portal.PortalUserContent;

public final class PortalUserContentTaskAdapter implements TaskListener {

    final PortalUser user;
    final PortalListener listener;

    public PortalUserContentTaskAdapter(final PortalUser user, final PortalListener listener) {
        this.user = user;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // Casting before the status test means a wrong result type throws regardless of status,
        // while null passes through.
        final PortalUserContent content = (PortalUserContent) result;
        if (status == 1) {
            this.listener.onCallback(content);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
