package unnamed;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

/**
 * Extended ImageInfo class that contains an additional index property.
 */
public final class OverlayImageInfo extends ImageInfo {

	/** The index. */
	public int index;

	/** The label. */
	String label;

	/**
	 * Instantiates a new overlay image info.
	 * 
	 * @param url
	 *            the url
	 * @param envelope
	 *            the envelope
	 * @param spatialReference
	 *            the spatial reference
	 * @param index
	 *            the index
	 */
	public OverlayImageInfo(String url, Envelope envelope,
			SpatialReference spatialReference, int index) {
		super(url, envelope, spatialReference);
		// The index and label live only here. They take no part in the inherited equals and
		// hashCode, and the caller sets label after construction.
		this.index = index;
	}

}
