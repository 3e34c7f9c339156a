/*
 * Bridges a task listener to a PortalListener for group data: a completion with status 1 passes
 * the result bytes on, other statuses get no callback, and errors are forwarded unchanged.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalListener;

public final class PortalGroupTaskAdapter implements TaskListener {

    final PortalGroup group;
    final PortalListener listener;

    public PortalGroupTaskAdapter(final PortalGroup portalGroup, final PortalListener listener) {
        this.group = portalGroup;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // The cast comes before the status test, so a result that is not a byte array throws
        // whatever the status.
        byte[] bytes = (byte[]) result;
        if (status == 1) {
            this.listener.onCallback(bytes);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
