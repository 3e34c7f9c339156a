/*
 * Applies a fetched feature set to a feature layer and then forwards it to an optional listener.
 * The callback's flags pick one way of applying it (selecting, updating existing features, adding
 * or replacing) or skip applying altogether. A shared AtomicBoolean, when given, marks that the
 * apply finished.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer.SELECTION_METHOD;
import com.esri.core.geometry.Envelope;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LayerFeatureSetCallback implements CallbackListener
{
	final ArcGISFeatureLayer layer;

	final CallbackListener<FeatureSet> listener;
	final AtomicBoolean completed;
	final boolean insert;
    final boolean updateOnly;
    final boolean skipApply;
	final SELECTION_METHOD selectionMethod;
	final Envelope extent;
	boolean needsSync;

	@Override
	public final void onCallback(Object obj)
	{
		FeatureSet features = (FeatureSet) obj;

		// When the running thread was interrupted, the features are not applied and completed
		// stays unset, but the listener below still receives them.
		if (Thread.currentThread().isInterrupted())
		{
			Log.d("ArcGIS.ThreadPool", "XXXXX" + this.layer.getUrlHashCode() + ", onCallback");
		}
		else
		{
			try
			{
                // Branch order decides precedence: a selection method wins over updateOnly, which
                // wins over insert, so replaceFeatures runs only when all three are unset. A null
                // feature set passes null graphics to the update and add calls.
                if (!this.skipApply) {
                    if (this.selectionMethod != null) {
                        Log.d("ArcGIS.ThreadPool", "+++ toSelections,selectionMode:" + this.selectionMethod);
                        this.layer.selectFeatures(features, this.selectionMethod);
                    } else if (this.updateOnly) {
                        Log.d("ArcGIS.ThreadPool", "+++ toGraphics: update existed only");
                        this.layer.updateFeatures(features != null ? features.getGraphics() : null);
                    } else if (this.insert) {
                        Log.d("ArcGIS.ThreadPool", "+++ toGraphics: insert");
                        this.layer.addFeatures(features != null ? features.getGraphics() : null);
                    } else {
                        this.layer.replaceFeatures(features);
                    }
                }

				// Set only after applying finished without an exception, so a caller holding the
				// same flag can tell the apply went through.
				if (this.completed != null) {
					this.completed.getAndSet(true);
                }
			}
			catch (Exception e)
			{
				onError(e);
			}
		}

		// Reached on every path, including an interrupted thread or an exception already passed to
		// onError, so the listener may get both calls.
		if (this.listener != null) {
			this.listener.onCallback(features);
        }
	}

	/**
	 * Selection constructor with no extent or completion flag; updateOnly is true but has no
	 * effect whenever selectionMethod is non-null, because that branch is checked first.
	 */
	public LayerFeatureSetCallback(ArcGISFeatureLayer layer, CallbackListener listener,
            SELECTION_METHOD selectionMethod, boolean skipApply) {
		this.layer = layer;
		this.needsSync = true;
		this.listener = listener;
		this.extent = null;
		this.selectionMethod = selectionMethod;
		this.completed = null;
		this.insert = false;
		this.updateOnly = true;
		this.skipApply = skipApply;
	}

	public LayerFeatureSetCallback(ArcGISFeatureLayer layer, CallbackListener listener, Envelope queryExtent,
			boolean insert, AtomicBoolean completed, boolean updateOnly, boolean skipApply)
	{
		this.layer = layer;
		this.needsSync = true;
		this.listener = listener;
		this.extent = queryExtent;
		this.selectionMethod = null;
		this.completed = completed;
		this.insert = insert;
		this.updateOnly = updateOnly;
		this.skipApply = skipApply;
	}

	@Override
	public final void onError(Throwable e)
	{
		Log.e("ArcGIS", "ArcGISFeatureLayer.FeatureSetCallback.onError", e);

		if (this.listener != null) {
			this.listener.onError(e);
        } else {
			Log.e("ArcGIS", "FeatureSetCallback.onError", e);
        }
	}
}
