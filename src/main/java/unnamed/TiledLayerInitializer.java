/*
 * Wraps a call to the tiled map service layer's initLayer in a Runnable so it can be submitted as
 * a task.
 */
package unnamed;

import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;

public final class TiledLayerInitializer implements Runnable
{
	final ArcGISTiledMapServiceLayer layer;

	public TiledLayerInitializer(ArcGISTiledMapServiceLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final void run()
	{
		this.layer.initLayer();
	}
}
