/*
 * Relays a fetched PortalUser to a PortalListener: status 1 delivers it to onCallback, errors go
 * to onError, and only the listener is kept.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalListener;
import com.esri.core.portal.PortalUser;

public final class PortalUserTaskAdapter implements TaskListener {

    final PortalListener listener;

    public PortalUserTaskAdapter(final PortalListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // A result of another type throws here before the status is read.
        final PortalUser user = (PortalUser) result;
        if (status == 1) {
            this.listener.onCallback(user);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
