package unnamed;

import com.esri.android.map.bing.BingMapsLayer;
import com.esri.core.internal.io.handler.ResponseListener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Response listener for Bing Layer response. Returns true if response is a "no
 * tile" response or false otherwise.
 */
public final class BingNoTileResponseListener implements ResponseListener {
	final BingMapsLayer layer;

	public BingNoTileResponseListener(BingMapsLayer layer) {
		this.layer = layer;
	}

	public final boolean onResponseInterception(HttpResponse httpresponse) {
		// Only the first X-VE-Tile-Info header counts, compared without regard to case. A missing
		// header means the response is a real tile.
		Header headers[] = httpresponse.getHeaders("X-VE-Tile-Info");
		if (headers != null && headers.length > 0)
			return "no-tile".equalsIgnoreCase(headers[0].getValue());
		else
			return false;
	}
}
