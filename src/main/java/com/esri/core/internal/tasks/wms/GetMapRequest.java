package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.internal.util.StringUtil;

import java.util.Map;

/**
 * Wrapper object class for GetMap request parameters
 */
public class GetMapRequest extends WmsRequest {

	private static final long serialVersionUID = 1L;
	private String[] layers = null;
	private String srs;
	private Envelope extent;
	/**
	 * -1 marks the size as unset; isValid rejects any negative width or height.
	 */
	private int width = -1;
	private int height = -1;
	String format;
	private boolean transparent;

	/**
	 * Constructor to facilitate a GetMap request.
	 * 
     * @param version
     *            WMS version e.g. 1.1.1, 1.3.0
	 * @param layers
	 *            Layers to be requested. These are typically the name
	 *            attributes.
	 * @param srs
	 *            The spatial reference string code.
	 * @param extent
	 *            The map extent in this request
	 * @param width
	 *            The width of the image
	 * @param height
	 *            The height of the image
	 * @param format
	 *            The desired image format, null to use image/png
	 * @param isTransparent
	 *            defines if image should be transparent
	 */
	public GetMapRequest(String version, String[] layers, String srs,
			Envelope extent, int width, int height, String format,
			boolean isTransparent) {
		super("GetMap");

		setVersion(version);
        
		// Only null falls back to image/png. An empty string is kept here and then left out of
		// FORMAT by getParams.
		if (format != null) {
			this.format = format;
		} else {
			this.format = "image/png";
		}
		this.layers = layers;
		this.srs = srs;
		setExtent(extent);
		setWidth(width);
		setHeight(height);
		this.transparent = isTransparent;
	}

	public String[] getLayers() {
		return layers;
	}

	/**
	 * Returns the SRS
	 * 
	 * @return The spatial reference string used for this request.
	 */
	public String getSrs() {
		return srs;
	}

	/**
	 * Set the requested extent
	 * 
	 * @param extent
	 *            The requested extent
	 */
	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	/**
	 * Returns the requested Envelope
	 * 
	 * @return The requested extent
	 */
	public Envelope getExtent() {
		return extent;
	}

	/**
	 * Set the desired width of the image to be returned
	 * 
	 * @param width The desired width (in pixels)
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Returns the desired width of the image (in pixels)
	 * 
	 * @return The desired width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Set the desired height of the image to be returned
	 * 
	 * @param height The desired height (in pixels)
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns the desired height of the image (in pixels)
	 * 
	 * @return The desired height
	 */
	public int getHeight() {
		return height;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> args = super.getParams();
		args.put("LAYERS", StringUtil.join(layers, ","));
		// WMS 1.3.0 names this parameter CRS; every other version string sends SRS.
		args.put(WmsCapabilities.VERSION_1_3_0.equals(version) ? "CRS" : "SRS", srs);
		// Swapped axis order writes BBOX as ymin,xmin,ymax,xmax, so an extent with x 10..20 and y
		// 40..50 becomes "40.0,10.0,50.0,20.0".
		if (BoundingBox.isAxisOrderSwapped(version,
				srs)) {
			args.put("BBOX", String.format("%s,%s,%s,%s", extent.getYMin(),
					extent.getXMin(), extent.getYMax(), extent.getXMax()));
		} else {
			args.put("BBOX", String.format("%s,%s,%s,%s", extent.getXMin(),
					extent.getYMin(), extent.getXMax(), extent.getYMax()));
		}
		args.put("WIDTH", Integer.toString(this.width));
		args.put("HEIGHT", Integer.toString(this.height));
		args.put("TRANSPARENT", transparent ? "TRUE" : "FALSE");

		// One empty style per layer, separated by commas
		StringBuilder stylesStr = new StringBuilder("");
		// Produces one comma fewer than the number of layers, so three layers give ",," and a
		// single layer gives an empty STYLES value. Layers and extent must be non-null here, as
		// isValid requires.
		for (int i = 1; i < layers.length; i++) {
			stylesStr.append(",");
		}
		args.put("STYLES", stylesStr.toString());

		if (format != null && format.length() > 0) {
			args.put("FORMAT", format);
		}

		return args;
	}

	/**
	 * Validates this request object.
	 * 
	 * @return Returns true if all required fields are set, otherwise
	 *         returns false.
	 */
	@Override
	public boolean isValid() {
		// Width and height of zero pass; only the -1 default or other negatives fail.
		return (getUrl() != null
				&& getUrl().length() > 0 && layers != null
				&& layers.length > 0 && srs != null && extent != null
				&& width >= 0 && height >= 0);
	}

}
