package unnamed;

import android.util.Log;

import com.esri.android.map.MapView;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/** This class represents a task to load a WebMapLayer.
 */
public final class WebMapLoadTask<V> implements Callable
{
	final ServiceTask<V> task;
	final OnWebMapLoadListener listener;
	final WebMap webMap;
	final MapView mapView;
	final WebMapLayer webMapLayer;
	
	@Override
	public final Object call()
	{
		return loadWebMap();
	}
	
	public WebMapLoadTask(ServiceTask<V> task, WebMap webMap, MapView mapView, WebMapLayer info, OnWebMapLoadListener listener)
	{
		this.task = task;
		this.listener = listener;
		this.webMap = webMap;
		this.mapView = mapView;
		this.webMapLayer = info;
	}

	/**
	 * Retries the task until it succeeds or the listener stops asking. Returns null when the layer
	 * is skipped or cancelled, or when it fails.
	 */
	public final WebMapLoadResult<V> loadWebMap()
	{
		WebMapLoadResult<V> res = null;
		while (true)
		{
			try
			{
				res = new WebMapLoadResult<V>(task.execute(), task.getCredentials());
				break;
			}
			catch (ExecutionException | InterruptedException | InterruptedIOException e)
			{
				// Execution and interruption failures end the loop with a null result and no
				// listener call.
				break;
			}
			catch (Exception e)
			{
				// stop when the thread was interrupted
				if (Thread.currentThread().isInterrupted())
					break;
				
				// Only CONTINUE_OPEN_WITH_THE_PARAMETER loops again, after the parameter is passed
				// to the task.
				if (listener != null)
				{
					MapLoadAction<UserCredentials> action = listener.onWebMapLoadError(mapView, webMap, webMapLayer, null, e,
							task.getCredentials());

					boolean handled = false;
					if (action != null && action.getAction() != null)
					{
						MapLoadAction.Action act = action.getAction();
						switch (act)
						{
							case CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER:

								Log.i("ArcGIS", "WebMap Action: CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER");
								return res;

							case CONTINUE_OPEN_WITH_THE_PARAMETER:

								handled = true;
								Log.i("ArcGIS", "WebMap Action: CONTINUE_OPEN_WITH_THE_PARAMETER");
								task.setCredentials(action.getParameter());
								break;

							default: // CANCEL_OPEN
								Log.i("ArcGIS", "WebMap Action: CANCEL_OPEN");
								break;
						}// end switch
					}
					
					// the listener did not ask for a retry
					if (!handled)
					{
						// Without a web map, the error goes to mapView.a before giving up.
						if (webMap==null)
							mapView.a(e);
						break;
					}
				}
				else
				{
					if (webMap==null)
						mapView.a(e);
					break;
				}
			}
		}

		return res;
	}
}
