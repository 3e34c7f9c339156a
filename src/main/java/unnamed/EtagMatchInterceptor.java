package unnamed;

import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.core.internal.io.handler.ResponseListener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class EtagMatchInterceptor implements ResponseListener
{
	final ArcGISTiledMapServiceLayer layer;

	public EtagMatchInterceptor(ArcGISTiledMapServiceLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final boolean onResponseInterception(HttpResponse response)
	{
		Header[] values = response.getHeaders("etag");
		// True only if the first etag header equals layer.blankTileEtag; no header or a null blankTileEtag gives false.
		return ((values != null) && (values.length > 0) && (this.layer.blankTileEtag != null)
				&& this.layer.blankTileEtag.equals(values[0].getValue()));
	}
}
