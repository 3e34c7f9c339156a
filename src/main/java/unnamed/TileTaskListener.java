/*
 * Completes one pending tile request. Both paths first drop the key from layer.pending. A result
 * reaches the callback only when the key still starts with the layer's current URL hash and the
 * code is 1.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.map.CallbackListener;

public final class TileTaskListener<V> implements TaskListener<V> {
    final TiledServiceLayer layer;
    private final CallbackListener<V> callback;
    private final String key;

    public TileTaskListener(TiledServiceLayer layer, String key, CallbackListener callback) {
        this.layer = layer;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable throwable) {
        this.layer.pending.remove(this.key);
        this.callback.onError(throwable);
    }

    @Override
    public final void onCompletion(short resultCode, V result) {
        this.layer.pending.remove(this.key);
        // The prefix is the decimal text of getUrlHashCode(), so a hash of -42 needs keys starting
        // with "-42". A mismatched key is only logged, and the callback hears nothing.
        if(key.startsWith(String.valueOf(this.layer.getUrlHashCode()))) {
            if (resultCode == 1) {
                Log.d("ArcGIS.ThreadPool", "<<<<<" + this.key);
                this.callback.onCallback(result);
            } else {
                Log.d("ArcGIS.ThreadPool", "XXXXX" + this.key);
                // Any code other than 1 reports an error with no Throwable.
                this.callback.onError(null);
            }
        } else {
            Log.d("ArcGIS.ThreadPool", "XXXXX" + this.key + " - Wrong URL, expecting  = " + this.layer.getUrlHashCode());
        }
    }
}
