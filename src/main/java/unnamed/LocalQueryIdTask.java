/*
 * Answers an object-ID query from the layer's native store under the given handle. It passes the
 * query's object IDs, its geometry converted to an Esri shape, and the layer's object-ID field.
 * The matching IDs, or an error, go to the listener.
 */
package unnamed;

import android.util.Log;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.ags.query.Query;

public final class LocalQueryIdTask implements Runnable {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
    final long handle;
    final Query query;
    final CallbackListener listener;

    public LocalQueryIdTask(com.esri.android.map.ags.ArcGISFeatureLayer layer, long handle, Query query, CallbackListener listener) {
        this.layer = layer;
        this.handle = handle;
        this.query = query;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            // An uninitialized layer is reported through the listener as
            // UnsupportedOperationException instead of being thrown.
            if (this.layer.isInitialized()) {
                Log.d("ArcGIS.ThreadPool", "   queryID locally");

                // A query without geometry passes null instead of a converted shape.
                int[] objectIds = this.layer.nativeQueryOIDs(this.handle, this.query.getObjectIds(), this.query.getGeometry() == null ? null : GeometryEngine.geometryToEsriShape(this.query.getGeometry()), this.layer.getObjectIdField());
                this.listener.onCallback(objectIds);
            } else {
                this.listener.onError(new UnsupportedOperationException("Layer is not initialized."));
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the listener's own onCallback, is logged and
            // turned into a listener onError.
            Log.e("ArcGIS", "query Cached FeaturesID Failed.", e);
            this.listener.onError(e);
        }

    }
}
