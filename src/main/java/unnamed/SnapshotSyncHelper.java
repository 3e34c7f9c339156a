/*
 * Tracks whether a feature layer still needs its snapshot load, and performs it by clearing the
 * layer and querying features inside its full extent. checkSync starts syncSnapshot while pending
 * is set. Layers built from a feature collection just clear pending and skip the query. syncing
 * starts true for such layers, is reset to false at each server sync, and is shared with the
 * query's callback.
 */
package unnamed;

import android.util.Log;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.ags.query.Query;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class SnapshotSyncHelper implements Serializable {
    private static final long serialVersionUID = 1L;

    public SnapshotSyncHelper(com.esri.android.map.ags.ArcGISFeatureLayer layer) {
        this.layer = layer;
        this.pending = true;
        this.syncing = new AtomicBoolean(this.layer.fromFeatureCollection);
    }

    /**
     * Always returns false; its effect lies in clearing pending or starting a sync.
     */
    public boolean checkSync() {
        if(this.pending) {
            if(this.layer.fromFeatureCollection) {
                this.pending = false;
            } else {
                this.syncSnapshot();
            }
        }

        return false;
    }

    public void syncSnapshot() {
        if(!this.layer.fromFeatureCollection) {
            Log.d("ArcGIS.ThreadPool", "FeatureLayer sync with server:SNAPSHOT mode");
            // syncing is cleared even when layer.canQueryService() is false.
            this.syncing.getAndSet(false);
            if(this.layer.canQueryService()) {
                this.layer.removeAllFeatures();
                // pending is cleared only after layer.canQueryService() holds, so otherwise the next checkSync
                // tries again.
                this.pending = false;
                this.syncExtent(this.layer.getFullExtent(), this.layer.getDefaultSpatialReference());
            }
        }
    }

    final void syncExtent(Envelope extent, SpatialReference spatialReference) {
        // A null or empty extent issues no query. Otherwise the extent becomes the query geometry
        // in the given spatial reference, goes through layer.prepareQuery, and is passed to
        // queryFeatures with a LayerFeatureSetCallback that shares the syncing flag.
        if(null != extent && !extent.isEmpty()) {
            Query query = new Query();
            query.setGeometry(extent);
            query.setInSpatialReference(spatialReference);
            this.layer.queryFeatures(this.layer.prepareQuery(query), new LayerFeatureSetCallback(this.layer, null, extent, false, this.syncing, false, false), true);
        }
    }

    public boolean pending;
    public AtomicBoolean syncing;
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;
}
