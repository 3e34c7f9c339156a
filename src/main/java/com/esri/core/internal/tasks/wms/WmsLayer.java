/*
 * Builds one layer's settings from a capabilities document as the caller forwards start, end and
 * text events for the elements inside that layer. The stack of open element names tells where each
 * event sits, and a text buffer holds the text of the element opened last. Elements popped with an
 * empty stack are direct children of the layer, and only those set name, title, abstract, CRS/SRS
 * keywords and scale limits. Bounding boxes, the LatLon box and the geographic box come from
 * attributes or bound elements, and child layers are attached through `addChildLayer`.
 */
package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Utility class used to store WMS layer parameters parsed from a capabilities document.
 */
public class WmsLayer {
	/**
	 * Null until the first `addChildLayer` call, so callers must test for null as well as
	 * emptiness.
	 */
	List<WmsLayer> childLayers;
	/**
	 * Names of the currently open elements, relative to this layer; its size drives every depth
	 * check.
	 */
	private Stack<String> tagStack = new Stack<String>();
	/**
	 * Null between an end tag and the next start tag, so text there is dropped; each start tag
	 * begins a new buffer, so only text after the latest start tag is seen.
	 */
	private StringBuilder textBuffer = null;
	String name = null;
	String title = null;
	Envelope extent = null;
	SpatialReference spatialReference = null;
	String legendUrl = null;
	String abstractText = null;
	private List<String> keywords = new ArrayList<String>();
	/**
	 * NaN means the capabilities gave no scale denominator.
	 */
	double minScale = Double.NaN;
	double maxScale = Double.NaN;
	/**
	 * Null until the first `BoundingBox` element is read; entries are kept in document order.
	 */
	protected List<BoundingBox> boundingBoxes = null;
	protected BoundingBox latLonBox = null;
	protected BoundingBox geographicBox = null;

	final void addChildLayer(WmsLayer childLayer) {
		if (childLayers == null) {
			childLayers = new ArrayList<WmsLayer>();
		}
		childLayers.add(childLayer);
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getLegendUrl() {
		return legendUrl;
	}

	final void setExtent(Envelope extent) {
		this.extent = extent;
	}

	public Envelope getExtent() {
		return extent;
	}

	final void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLegendUrl(String legendUrl) {
		this.legendUrl = legendUrl;
	}

	private void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	public List<BoundingBox> getBoundingBoxes() {
		return boundingBoxes;
	}

	public BoundingBox getLatLonBox() {
		return latLonBox;
	}

	public BoundingBox getGeographicBox() {
		return geographicBox;
	}

	// /////////////////////////////////////////////
	// XML parsing methods.
	// /////////////////////////////////////////////

	public void startElement(String name, Attributes attrs) {
		tagStack.push(name);
		// A fresh buffer per element, so text of an enclosing element written before this tag is
		// lost.
		textBuffer = new StringBuilder();

		// Look for a Geographic Bounding Box in EX_Geographic coordinates
		if ("EX_GeographicBoundingBox".equals(name)) {

			// Create a new geographic bounding box
			geographicBox = new BoundingBox();
			// Starts empty; the four bound elements write its sides in `endElement`. A later
			// `EX_GeographicBoundingBox` replaces this one.
			geographicBox.setEnvelope(new Envelope());

		} else if ("LatLonBoundingBox".equals(name)) {

			// Look for attributes that make up the Latitude/Longitude bounding
			// box
			String[] vals = ServiceExceptionHandler.getAttributeValues(attrs,
					"minx", "miny", "maxx", "maxy");

			// Create a new LatLon bounding box
			BoundingBox latLonBox = new BoundingBox();
			Envelope extent = new Envelope();
			if (vals[0] != null) {
				extent.setXMin(Double.parseDouble(vals[0]));
			}
			if (vals[1] != null) {
				extent.setYMin(Double.parseDouble(vals[1]));
			}
			if (vals[2] != null) {
				extent.setXMax(Double.parseDouble(vals[2]));
			}
			if (vals[3] != null) {
				extent.setYMax(Double.parseDouble(vals[3]));
			}

			latLonBox.setEnvelope(extent);
			// A later `LatLonBoundingBox` overwrites this one.
			this.latLonBox = latLonBox;

		} else if ("BoundingBox".equals(name)) {

			// Look for attributes that make up the bounding box
			String[] vals = ServiceExceptionHandler.getAttributeValues(attrs,
					"SRS", "CRS", "minx", "miny", "maxx", "maxy");

			// Create a new bounding box
			BoundingBox currentBox = new BoundingBox();

			// A blank SRS or CRS attribute drops the whole box before it is added. When both are
			// present, CRS overrides SRS. For example, `SRS="EPSG:4326" CRS=""` adds nothing.
			if (vals[0] != null) {
				if (vals[0].trim().equals("")) {
					return;
				}
				currentBox.setSrs(vals[0]);
			}
			if (vals[1] != null) {
				if (vals[1].trim().equals("")) {
					return;
				}
				currentBox.setSrs(vals[1]);
			}

			Envelope extent = new Envelope();
			if (vals[2] != null) {
				extent.setXMin(Double.parseDouble(vals[2]));
			}
			if (vals[3] != null) {
				extent.setYMin(Double.parseDouble(vals[3]));
			}
			if (vals[4] != null) {
				extent.setXMax(Double.parseDouble(vals[4]));
			}
			if (vals[5] != null) {
				extent.setYMax(Double.parseDouble(vals[5]));
			}

			currentBox.setEnvelope(extent);
			if (boundingBoxes == null) {
				boundingBoxes = new ArrayList<BoundingBox>();
			}
			// Document order matters: `findLayerExtent` takes the first box with a matching SRS.
			boundingBoxes.add(currentBox);
		} else if ("OnlineResource".equals(name) && tagStack.size() == 3
				&& tagStack.get(1).equals("LegendURL")) {
			// Matches only `OnlineResource` two levels below the layer with `LegendURL` as its
			// parent, i.e. a stack of [any, LegendURL, OnlineResource]. The lookup is by the
			// literal qualified name `xlink:href`.
			legendUrl = attrs.getValue("xlink:href");
		}
	}

	public void endElement(String name) {
		// Popped first, so an empty stack afterwards means the element was a direct child of the
		// layer.
		String startName = tagStack.pop();
		if (startName.equals("Name")) {
			// Only the name is trimmed; title and abstract keep surrounding whitespace.
			String value = textBuffer.toString().trim();
			if (value != null && value.length() > 0 && tagStack.size() == 0) {
				setName(value);
			}
		} else if (startName.equals("Title")) {
			String title = textBuffer.toString();
			if (title != null && title.length() > 0 && tagStack.size() == 0) {
				setTitle(title);
			}
		} else if (startName.equals("Abstract")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0 && tagStack.size() == 0) {
				abstractText = value;
			}
		} else if (startName.equals("westBoundLongitude")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
				// The bound elements have no depth check and write into the box made at the last
				// `EX_GeographicBoundingBox` start.
				geographicBox.getEnvelope().setXMin(Double.parseDouble(value));
			}
		} else if (startName.equals("eastBoundLongitude")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
				geographicBox.getEnvelope().setXMax(Double.parseDouble(value));
			}
		} else if (startName.equals("southBoundLatitude")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
				geographicBox.getEnvelope().setYMin(Double.parseDouble(value));
			}
		} else if (startName.equals("northBoundLatitude")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
				geographicBox.getEnvelope().setYMax(Double.parseDouble(value));
			}
		} else if (startName.equals("CRS")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0 && tagStack.size() == 0) {
				// CRS (1.3.0 style) and SRS (older style) values both go into the same keyword
				// list.
				addKeyword(value);
			}
		} else if (startName.equals("SRS")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0 && tagStack.size() == 0) {
				addKeyword(value);
			}
		} else if (startName.equals("MinScaleDenominator")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0 && tagStack.isEmpty()) {
				minScale = Double.parseDouble(value);
			}
		} else if (startName.equals("MaxScaleDenominator")) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0 && tagStack.size() == 0) {
				maxScale = Double.parseDouble(value);
			}
		}
		// Cleared so text after an end tag is not counted toward the enclosing element.
		textBuffer = null;
	}

	public void appendCharacters(char[] chars, int srt, int len) {
		String chStr = new String(chars, srt, len);
		// Text outside any open element, or after an end tag, is ignored.
		if (!tagStack.isEmpty() && textBuffer != null) {
			textBuffer.append(chStr);
		}
	}

	public List<WmsLayer> getChildLayers() {
		return childLayers;
	}

}
