/*
 * Runnable that calls initLayer on the given WMS layer when executed.
 */
package unnamed;

import com.esri.android.map.ogc.WMSLayer;

/**
 * Initializes the layer.
 */
public final class WMSLayerInitTask implements Runnable {
	final WMSLayer layer;
	
	public WMSLayerInitTask(WMSLayer layer) {
		this.layer = layer;
	}

	public final void run() {
		layer.initLayer();
	}
}
