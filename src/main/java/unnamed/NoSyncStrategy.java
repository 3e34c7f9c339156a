/*
 * Sync strategy that never fetches: syncSnapshot does nothing, checkSync always reports true, and
 * pending starts cleared.
 */
package unnamed;

import com.esri.android.map.ags.ArcGISFeatureLayer;

public final class NoSyncStrategy extends SnapshotSyncHelper
{
	private static final long serialVersionUID = 1L;
	final ArcGISFeatureLayer layer;

	public NoSyncStrategy(ArcGISFeatureLayer layer)
	{
		super(layer);
		this.layer = layer;
		this.pending = false;
	}

	@Override
	public final void syncSnapshot()
	{}

	@Override
	public final boolean checkSync()
	{
		return true;
	}
}
