/*
 * Wraps a call to the image service layer's initLayer in a Runnable so it can be submitted as a
 * task.
 */
package unnamed;

import com.esri.android.map.ags.ArcGISImageServiceLayer;

public final class ImageLayerInitializer implements Runnable {

	final ArcGISImageServiceLayer layer;

	public ImageLayerInitializer(ArcGISImageServiceLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final void run()
	{
		this.layer.initLayer();
	}
}
