/*
 * Wraps one call to initLayer on the given dynamic map service layer in a Runnable, so the call
 * runs on whichever thread executes it.
 */
package unnamed;

public final class DynamicServiceInitRetryTask implements Runnable {
    final com.esri.android.map.ags.ArcGISDynamicMapServiceLayer layer;

    public DynamicServiceInitRetryTask(com.esri.android.map.ags.ArcGISDynamicMapServiceLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        this.layer.initLayer();
    }
}
