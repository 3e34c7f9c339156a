package unnamed;

import com.esri.android.map.ogc.KMLLayer;

import java.util.TimerTask;

/**
 * Timer task that calls the layer's reload() method.
 */
public final class KMLLayerTimerTask extends TimerTask {
	/**
	 * The run method executes on the java.util.Timer thread, not the caller's thread.
	 */
	final KMLLayer layer;

	public KMLLayerTimerTask(KMLLayer layer) {
		this.layer = layer;
	}

	public final void run() {
		layer.reload();
	}
}
