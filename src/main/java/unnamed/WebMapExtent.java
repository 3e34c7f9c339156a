/*
 * Carries coordinates, zoom, scale and rotation beside the web map it belongs to; none are set
 * here, so they start as null or zero.
 */
package unnamed;

import com.esri.core.portal.WebMap;

public final class WebMapExtent {

    final WebMap map;

    public double[] coordinates;
    public double zoom;
    public double scale;
    public double rotation;

    private WebMapExtent(final WebMap map) {
        this.map = map;
    }

    // the byte argument is not used
    public WebMapExtent(final WebMap map, final byte unused) {
        this(map);
    }
}
