/*
 * Runnable that calls initLayer on the group layer it was given.
 */
package unnamed;

import com.esri.android.map.GroupLayer;

public final class GroupLayerInitRunnable
  implements Runnable
{

  public GroupLayerInitRunnable(GroupLayer grouplayer)
  {
    super();
    layer = grouplayer;
  }

  public final void run()
  {
    layer.initLayer();
  }

  final GroupLayer layer;
}
