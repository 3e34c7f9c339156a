/*
 * Relays item data downloads to a PortalListener: only a status of 1 triggers onCallback with the
 * returned bytes, while failures reach onError untouched.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalListener;

public final class PortalItemDataTaskAdapter implements TaskListener {

    final PortalItem item;
    final PortalListener listener;

    public PortalItemDataTaskAdapter(final PortalItem item, final PortalListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // The cast runs first, so a result of any other type throws before the status is checked.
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
