/*
 * Runnable whose run makes one call to initLayer on the dynamic map service layer given at
 * construction, on whichever thread runs it.
 */
package unnamed;

public final class DynamicServiceInitTask implements Runnable {
    final com.esri.android.map.ags.ArcGISDynamicMapServiceLayer layer;

    public DynamicServiceInitTask(com.esri.android.map.ags.ArcGISDynamicMapServiceLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        this.layer.initLayer();
    }
}
