/*
 * Runnable that calls initLayer on the layer it was given.
 */
package unnamed;

import com.esri.android.map.Layer;

public final class LayerInitRunnable
  implements Runnable
{

  public LayerInitRunnable(Layer layer)
  {
    super();
    this.layer = layer;
  }

  public final void run()
  {
    layer.initLayer();
  }

  final Layer layer;
}
