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
	 * @param s
	 *            the url
	 * @param envelope
	 *            the envelope
	 * @param spatialreference
	 *            the spatial reference
	 * @param i
	 *            the index
	 */
	public OverlayImageInfo(String s, Envelope envelope,
			SpatialReference spatialreference, int i) {
		super(s, envelope, spatialreference);
		// The index and label live only here. They take no part in the inherited equals and
		// hashCode, and the caller sets label after construction.
		index = i;
	}

}
