/*
 * Relays raw user data bytes to a PortalListener, calling onCallback only for status 1 and passing
 * errors through onError.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalListener;
import com.esri.core.portal.PortalUser;

public final class PortalUserDataTaskAdapter implements TaskListener {

    final PortalUser user;
    final PortalListener listener;

    public PortalUserDataTaskAdapter(final PortalUser user, final PortalListener listener) {
        this.user = user;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        byte[] bytes = (byte[]) result;
        // Other status values produce no callback, leaving the listener without any notification.
        if (status == 1) {
            this.listener.onCallback(bytes);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
