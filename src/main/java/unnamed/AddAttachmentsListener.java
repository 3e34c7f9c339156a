/*
 * Relays the outcome of an add-attachments task to a CallbackListener. Each outcome is logged
 * under the ArcGIS.ThreadPool tag with the label appended, so calls can be told apart. Success
 * hands over the single FeatureEditResult, and errors reach the callback before being logged as a
 * warning.
 */
package unnamed;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;

public final class AddAttachmentsListener implements TaskListener {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final String label;
    final CallbackListener callback;

    public AddAttachmentsListener(com.esri.android.map.ags.ArcGISFeatureLayer layer, String label, CallbackListener callback) {
        this.layer = layer;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(short status, Object result) {
        FeatureEditResult editResult = (FeatureEditResult) result;
        // Only status 1 forwards the result; any other status is logged and the callback is never
        // called.
        if (status == 1) {
            Log.d("ArcGIS.ThreadPool", "<<<<<add attachments:" + this.label);
            this.callback.onCallback(editResult);
        } else {
            Log.d("ArcGIS.ThreadPool", "XXXXXadd attachments:" + this.label);
        }
    }

    @Override
    public final void onError(Throwable error) {
        Log.d("ArcGIS.ThreadPool", "!!!!!add Attachments:" + this.label);
        this.callback.onError(error);
        Log.w("ArcGIS", error);
    }
}
