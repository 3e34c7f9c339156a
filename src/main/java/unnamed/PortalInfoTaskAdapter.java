/*
 * Bridges a task listener to a PortalListener for portal info: status 1 delivers the result bytes,
 * any other status is dropped silently, and errors pass straight through.
 */
package unnamed;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.portal.PortalInfo;
import com.esri.core.portal.PortalListener;

public final class PortalInfoTaskAdapter implements TaskListener {

    final PortalInfo info;
    final PortalListener listener;

    public PortalInfoTaskAdapter(final PortalInfo info, final PortalListener listener) {
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(final short status, final Object result) {
        // A null result casts cleanly and reaches onCallback as null.
        final byte[] bytes = (byte[]) result;
        if (status == 1) {
            this.listener.onCallback(bytes);
        }
    }

    @Override
    public final void onError(final Throwable error) {
        this.listener.onError(error);
    }
}
