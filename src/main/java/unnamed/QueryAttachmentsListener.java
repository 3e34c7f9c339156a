/*
 * Relays the AttachmentInfo array from an attachment query task to a CallbackListener. Each
 * outcome is logged under ArcGIS.ThreadPool with the label appended. Errors reach the callback
 * before being logged as a warning.
 */
package unnamed;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;

public final class QueryAttachmentsListener implements TaskListener {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final String label;
    final CallbackListener callback;

    public QueryAttachmentsListener(com.esri.android.map.ags.ArcGISFeatureLayer layer, String label, CallbackListener callback) {
        this.layer = layer;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(short status, Object result) {
        // The cast precedes the status check, so it runs whatever the status.
        AttachmentInfo[] infos = (AttachmentInfo[]) result;
        // Only status 1 calls the callback; other statuses are logged and dropped.
        if (status == 1) {
            Log.d("ArcGIS.ThreadPool", "<<<<<query attachments:" + this.label);
            this.callback.onCallback(infos);
        } else {
            Log.d("ArcGIS.ThreadPool", "XXXXXquery attachments:" + this.label);
        }
    }

    @Override
    public final void onError(Throwable error) {
        Log.d("ArcGIS.ThreadPool", "!!!!!query Attachments:" + this.label);
        this.callback.onError(error);
        Log.w("ArcGIS", error);
    }
}
