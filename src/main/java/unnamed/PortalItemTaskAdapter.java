/*
 * Relays a fetched PortalItem to a PortalListener, calling onCallback only when the status is 1
 * and forwarding errors unchanged; it keeps only the listener.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalListener;

public final class PortalItemTaskAdapter implements TaskListener {

    final PortalListener listener;

    public PortalItemTaskAdapter(final PortalListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // A result that is not a PortalItem throws here whatever the status.
        final PortalItem item = (PortalItem) result;
        if (status == 1) {
            this.listener.onCallback(item);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
