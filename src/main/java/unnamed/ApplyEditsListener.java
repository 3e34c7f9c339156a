/*
 * Receives the outcome of an apply-edits task and forwards it. It keeps the graphics submitted for
 * add, update and delete so that the layer can be given them together with the results. On success
 * the layer processes the results first and the callback then gets the same result array; errors
 * are passed to the callback and logged as a warning.
 */
package unnamed;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.Graphic;

public final class ApplyEditsListener implements TaskListener {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final String label;
    final CallbackListener callback;
    final Graphic[] adds;
    final Graphic[] updates;
    final Graphic[] deletes;

    public ApplyEditsListener(com.esri.android.map.ags.ArcGISFeatureLayer layer, String label, CallbackListener callback, Graphic[] adds, Graphic[] updates, Graphic[] deletes) {
        this.layer = layer;
        this.label = label;
        this.callback = callback;
        this.adds = adds;
        this.updates = updates;
        this.deletes = deletes;
    }

    @Override
    public final void onCompletion(short status, Object result) {
        // The cast runs before the status check, so it is applied whatever the status.
        FeatureEditResult[][] results = (FeatureEditResult[][]) result;
        // Only status 1 reaches the layer and the callback; other statuses are logged and nothing
        // else happens.
        if (status == 1) {
            Log.d("ArcGIS.ThreadPool", "<<<<<applyEdits:" + this.label);
            // layer.applyEditResults runs before the callback, so the callback sees whatever it changed.
            this.layer.applyEditResults(this.adds, this.updates, this.deletes, results, this.callback);
            this.callback.onCallback(results);
        } else {
            Log.d("ArcGIS.ThreadPool", "XXXXXapplyEdits:" + this.label);
        }
    }

    @Override
    public final void onError(Throwable error) {
        Log.d("ArcGIS.ThreadPool", "!!!!!applyEdits:" + this.label);
        this.callback.onError(error);
        Log.w("ArcGIS", error);
    }
}
