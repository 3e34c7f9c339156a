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
		// True only if the first etag header equals layer.c; no header or a null c gives false.
		return ((values != null) && (values.length > 0) && (this.layer.c != null)
				&& this.layer.c.equals(values[0].getValue()));
	}
}
