/*
 * Captures the ETag header of an intercepted HTTP response into the tiled layer's blankTileEtag
 * field, where EtagMatchInterceptor later compares tile responses against it. The interceptor
 * returns true for every response, whether or not a tag was found.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.core.internal.io.handler.ResponseListener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class EtagCaptureInterceptor implements ResponseListener
{
	final ArcGISTiledMapServiceLayer layer;

	public EtagCaptureInterceptor(ArcGISTiledMapServiceLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final boolean onResponseInterception(HttpResponse response)
	{
		// Only the first etag header is kept; without one, layer.blankTileEtag keeps its previous value.
		Header[] values = response.getHeaders("etag");
		if ((values != null) && (values.length > 0))
		{
			this.layer.blankTileEtag = values[0].getValue();
			Log.d("NoDataTile", "ETag retrieved="+this.layer.blankTileEtag);
		}
		return true;
	}
}
