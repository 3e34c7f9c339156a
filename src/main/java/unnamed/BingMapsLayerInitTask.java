/*
 * Runnable that calls initLayer on the given Bing Maps layer, so it can be handed to an executor.
 */
package unnamed;

import com.esri.android.map.bing.BingMapsLayer;

/**
 * Initializes the layer.
 */
public final class BingMapsLayerInitTask implements Runnable {
	final BingMapsLayer layer;

	public BingMapsLayerInitTask(BingMapsLayer layer) {
		this.layer = layer;
	}

	public final void run() {
		layer.initLayer();
	}
}
