package unnamed;

import com.esri.android.map.ogc.KMLLayer;

/**
 * Calls the layer's reload() method.
 */
public final class KMLLayerRefreshTask implements Runnable {
	/**
	 * Wraps reload() so it can be handed to an executor or thread.
	 */
	final KMLLayer layer;
	
	public KMLLayerRefreshTask(KMLLayer kmllayer) {
		this.layer = kmllayer;
	}

	public final void run() {
		layer.reload();
	}
}
