/*
 * Relays the outcome of a delete-attachments task to a CallbackListener as an array of
 * FeatureEditResult. Each outcome is logged under the ArcGIS.ThreadPool tag with the label
 * appended. Errors go to the callback first and are then logged as a warning.
 */
package unnamed;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;

public final class DeleteAttachmentsListener implements TaskListener {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final String label;
    final CallbackListener callback;

    public DeleteAttachmentsListener(com.esri.android.map.ags.ArcGISFeatureLayer layer, String label, CallbackListener callback) {
        this.layer = layer;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(short status, Object result) {
        FeatureEditResult[] results = (FeatureEditResult[]) result;
        // Status 1 is the only value that forwards the array; any other status logs and calls
        // nothing.
        if (status == 1) {
            Log.d("ArcGIS.ThreadPool", "<<<<<delete attachments:" + this.label);
            this.callback.onCallback(results);
        } else {
            Log.d("ArcGIS.ThreadPool", "XXXXXdelete attachments:" + this.label);
        }
    }

    @Override
    public final void onError(Throwable error) {
        Log.d("ArcGIS.ThreadPool", "!!!!!delete Attachments:" + this.label);
        this.callback.onError(error);
        Log.w("ArcGIS", error);
    }
}
