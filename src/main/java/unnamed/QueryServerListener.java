/*
 * Handles the FeatureSet from a server feature query. On success the features are added to the
 * layer and then passed to the callback; errors are forwarded to the callback and logged as a
 * warning.
 */
package unnamed;

import android.util.Log;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;

public final class QueryServerListener implements TaskListener {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final String label;
    final CallbackListener callback;

    public QueryServerListener(com.esri.android.map.ags.ArcGISFeatureLayer layer, String label, CallbackListener callback) {
        this.layer = layer;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(short status, Object result) {
        FeatureSet featureSet = (FeatureSet) result;
        if (status == 1) {
            Log.d("ArcGIS.ThreadPool", "<<<<<query server:" + this.label);
            // Features are added to the layer before the callback is called, and only for status
            // 1.
            this.layer.addFeatures(featureSet);
            this.callback.onCallback(featureSet);
        } else {
            Log.d("ArcGIS.ThreadPool", "XXXXXquery server:" + this.label);
        }
    }

    @Override
    public final void onError(Throwable error) {
        Log.d("ArcGIS.ThreadPool", "!!!!!query server:" + this.label);
        this.callback.onError(error);
        Log.w("ArcGIS", error);
    }
}
