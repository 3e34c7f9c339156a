/*
 * Handles the FeatureSet returned by a server object-ID query. On success the features are added
 * to the layer first, and the callback is then notified through the layer's static notifyCallback
 * helper rather than by calling onCallback directly as the plain query listener does. Errors are
 * forwarded to the callback and logged.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;

public final class QueryIdServerListener implements TaskListener {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final String label;
    final CallbackListener callback;

    public QueryIdServerListener(com.esri.android.map.ags.ArcGISFeatureLayer layer, String label, CallbackListener callback) {
        this.layer = layer;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(short status, Object result) {
        FeatureSet featureSet = (FeatureSet) result;
        // Other statuses are logged only; the layer is not changed and the callback is not called.
        if (status == 1) {
            Log.d("ArcGIS.ThreadPool", "<<<<<queryId server:" + this.label);
            this.layer.addFeatures(featureSet);
            ArcGISFeatureLayer.notifyCallback(this.callback, featureSet);
        } else {
            Log.d("ArcGIS.ThreadPool", "XXXXXqueryId server:" + this.label);
        }
    }

    @Override
    public final void onError(Throwable error) {
        Log.d("ArcGIS.ThreadPool", "!!!!!queryId server:" + this.label);
        this.callback.onError(error);
        Log.w("ArcGIS", error);
    }
}
