/*
 * Runnable whose run makes one call to initLayer on the feature layer given at construction, on
 * the thread that runs it.
 */
package unnamed;

public final class FeatureServiceInitTask implements Runnable {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;

    public FeatureServiceInitTask(com.esri.android.map.ags.ArcGISFeatureLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        this.layer.initLayer();
    }
}
