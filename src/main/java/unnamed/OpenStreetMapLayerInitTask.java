/*
 * Runnable that calls initLayer on the given OpenStreetMap layer, so it can be handed to an
 * executor.
 */
package unnamed;

import com.esri.android.map.osm.OpenStreetMapLayer;

public final class OpenStreetMapLayerInitTask implements Runnable {
	final OpenStreetMapLayer layer;

	public OpenStreetMapLayerInitTask(OpenStreetMapLayer openstreetmaplayer) {
		layer = openstreetmaplayer;
	}

	public final void run() {
		layer.initLayer();
	}
}
