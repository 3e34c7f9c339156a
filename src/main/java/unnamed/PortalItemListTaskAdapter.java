/*
 * Relays a list-valued task result to a PortalListener: status 1 forwards the list, other statuses
 * produce no callback, and errors are passed on as they come.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalListener;

import java.util.List;

public final class PortalItemListTaskAdapter implements TaskListener {

    final PortalItem item;
    final PortalListener listener;

    public PortalItemListTaskAdapter(final PortalItem item, final PortalListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // Raw List cast, so element types are not checked here and the listener receives whatever
        // the list holds.
        final List itemList = (List) result;
        if (status == 1) {
            this.listener.onCallback(itemList);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
