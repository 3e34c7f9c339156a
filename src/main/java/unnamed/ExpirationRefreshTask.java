package unnamed;

import android.util.Log;

import java.util.TimerTask;

public final class ExpirationRefreshTask extends TimerTask {
    final com.esri.android.map.ags.ArcGISFeatureLayer layer;

    public ExpirationRefreshTask(com.esri.android.map.ags.ArcGISFeatureLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        Log.i("ArcGIS", "Features expired.");
        // Runs when the timer fires and passes the layer's auto-refresh setting to layer.onExpired.
        this.layer.onExpired(this.layer.isAutoRefreshOnExpiration());
    }
}
