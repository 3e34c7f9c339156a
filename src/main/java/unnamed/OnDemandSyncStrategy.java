/*
 * Decides when an on-demand feature layer must query its service again, by comparing the view
 * extent with the extent last synced. A sync clears the layer's features and requests the current
 * view, widened by viewMargin and clipped to the layer's features extent.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

public final class OnDemandSyncStrategy extends SnapshotSyncHelper
{
	private static final long serialVersionUID = 1L;
	final ArcGISFeatureLayer layer;
	/**
	 * Extent of the last sync request; null until the first sync, which makes checkSync sync.
	 */
	private Envelope lastExtent = null;

	public OnDemandSyncStrategy(ArcGISFeatureLayer layer)
	{
		super(layer);
		this.layer = layer;
	}

	/**
	 * Returns true when no new fetch is needed; otherwise starts one through syncSnapshot and
	 * returns false.
	 */
	@Override
	public final boolean checkSync()
	{
		// check if a new sync required
		Envelope current = layer.getExtentInView();

		if (!layer.fromFeatureCollection)
		{
			if (!this.pending && lastExtent!=null)
			{
				// the current extent lies within the last synced extent
				boolean inside = lastExtent != null && !lastExtent.isEmpty() && current != null && !current.isEmpty()
						&& lastExtent.getXMin() <= current.getXMin() && lastExtent.getYMin() <= current.getYMin()
						&& lastExtent.getXMax() >= current.getXMax() && lastExtent.getYMax() >= current.getYMax();
				Log.d("ArcGIS.ThreadPool","in buffer: "+ inside);
				if (inside) {
					return true;
				}
			}
			syncSnapshot();

			return false;
		}	else {
			// When layer.fromFeatureCollection is set, pending is cleared and no sync is made.
			this.pending = false;

			return true;
        }
	}

	@Override
	public final void syncSnapshot()
	{
		if (!layer.fromFeatureCollection)
		{
			Log.d("ArcGIS.ThreadPool","FeatureLayer sync with server:ONDEMAND mode");
			Envelope current = layer.getExtentInView();

			syncing.getAndSet(false);
			layer.removeAllFeatures();

			if (layer.canQueryService() && current !=null && !current.isEmpty())
			{
				if (current != null && !current.isEmpty() && layer.viewMargin > 0)
				{
					Envelope allExtents = layer.getFeaturesExtent();
					Point center = current.getCenter();

					// Example: a 100 by 50 view centred at (0,0) with viewMargin 0.5 gives factor
					// 2 and a buffer from (-100,-50) to (100,50); with features spanning x from
					// -60 to 300 the new extent runs from x -60 to 100.
					double factor = layer.viewMargin * 2.0 + 1.0;
					double width = factor * current.getWidth();
					double height = factor * current.getHeight();
					Envelope bufferEnvelope = new Envelope(center, width, height);

					bufferEnvelope.normalize();
					// intersect clips the envelope it is called on, so a copy keeps the layer's own
					// extent whole for the next sync.
					if ((allExtents != null) && (!allExtents.isEmpty()) && ((Envelope) allExtents.copy()).intersect(bufferEnvelope))
					{
						// Union of the view with the buffer clipped to the features extent, so the
						// request never shrinks below the visible area.
						current = new Envelope(
								Math.min(current.getXMin(), Math.max(allExtents.getXMin(), bufferEnvelope.getXMin())),
								Math.min(current.getYMin(), Math.max(allExtents.getYMin(), bufferEnvelope.getYMin())),
								Math.max(current.getXMax(), Math.min(allExtents.getXMax(), bufferEnvelope.getXMax())),
								Math.max(current.getYMax(), Math.min(allExtents.getYMax(), bufferEnvelope.getYMax()))
							);
					}
				}

				// Stored before the request so later checkSync calls compare against this widened
				// extent.
				lastExtent = current;
				this.pending = false;
				this.syncExtent(lastExtent, layer.getSpatialReference());
			}
		}
	}
}
