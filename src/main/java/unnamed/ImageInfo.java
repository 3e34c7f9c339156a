package unnamed;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

/**
 * ImageInfo is a data holder for an image in a ImageOverlayLayer.
 */
public class ImageInfo {
	/** The rotated width. */
	int rotatedWidth;

	/** The rotated height. */
	int rotatedHeight;
	/**
	 * These hold the pixel size of the decoded image and stay 0 until loadImage has run.
	 */
	int width;
	int height;

	/**
	 * The rotated envelope: the bounding envelope of the image envelope
	 * rotated about its center by the rotation angle.
	 */
	Envelope rotatedEnvelope;

	/** The image url. */
	String url;

	/** The image extent in map units. */
	Envelope envelope;

	/** The image rotation in degrees. */
	float rotation = 0.0F;

	/** The spatial reference of the envelope. */
	SpatialReference spatialReference;

	/**
	 * A constructor to build an ImageInfo instance.
	 * 
	 * @param url
	 *            the url
	 * @param envelope
	 *            the envelope
	 * @param spatialReference
	 *            the spatial reference
	 */
	public ImageInfo(String url, Envelope envelope,
			SpatialReference spatialReference) {
		this.url = url;
		this.envelope = envelope;
		this.spatialReference = spatialReference;
	}

	/**
	 * Equality compares the spatial reference, the rotation bits, the url, the pixel size and the
	 * envelope. The rotated fields are not compared.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		ImageInfo other = (ImageInfo) obj;
		if (spatialReference == null) {
			if (other.spatialReference != null)
				return false;
		} else if (!spatialReference.equals(other.spatialReference))
			return false;
		// Comparing raw float bits makes NaN equal to NaN and makes 0.0 differ from -0.0.
		if (Float.floatToIntBits(rotation) != Float.floatToIntBits(other.rotation))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		if (width != other.width)
			return false;
		if (height != other.height)
			return false;
		if (envelope == null) {
			if (other.envelope != null)
				return false;
		} else if (!envelope.equals(other.envelope))
			return false;
		return true;
	}
	
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// A null field hashes as 1 rather than 0.
		result = prime * result + ((url == null) ? 1 : url.hashCode());
		int temp;
		temp = Float.floatToIntBits(rotation);
		result = prime * result + (int) (temp ^ (temp >> 32));
		result = prime
				* result
				+ (spatialReference == null ? 1
						: spatialReference.hashCode());
		result = prime * result + width;
		result = prime * result + height;
		result = prime * result + (envelope == null ? 1 : envelope.hashCode());
		return result;
	}
}
