/*
 * Runnable that calls initLayer on the given KML layer when run.
 */
package unnamed;

import com.esri.android.map.ogc.KMLLayer;

/**
 * Initializes the layer.
 */
public final class KMLLayerInitTask implements Runnable {
	final KMLLayer layer;
	public KMLLayerInitTask(KMLLayer layer) {
		this.layer = layer;
	}

	public final void run() {
		layer.initLayer();
	}
}
