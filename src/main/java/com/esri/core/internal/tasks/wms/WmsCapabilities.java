/*
 * Holds what was read from a WMS service's capabilities: service name, version, title, GetMap
 * address, root layer, layer list, keywords and the service-level bounding box. `getEnvelope` and
 * `getSpatialReference` are both derived from that service box when asked, not stored. The axis
 * order of the box is corrected through `BoundingBox.isAxisOrderSwapped` using the stored version.
 * `findLayerExtent` walks a layer tree to find an extent in a requested SRS, projecting geographic
 * boxes when no matching box exists.
 */
package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Class defining WMS services capabilities.
 */
public class WmsCapabilities {

	private String name; // Service name
	private String version; // Service version
	private String title; // Service title
	private String srs;
	private String mapUrl; // GetMap address
	private String abstractText;
	private WmsLayer rootLayer = null;
	private List<WmsLayer> layerList = null;
	private BoundingBox service;
	private ArrayList<String> keywords = new ArrayList<String>();
	private List<String> layerNames = null;

	// Supported WMS Versions
	public static final String VERSION_1_0_0 = "1.0.0";
	public static final String VERSION_1_1_0 = "1.1.0";
	public static final String VERSION_1_1_1 = "1.1.1";
	public static final String VERSION_1_3_0 = "1.3.0";

	/**
	 * Get the service name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get dataset Bounding Box
	 */
	public BoundingBox getService() {
		return service;
	}

	/**
	 * Returns null when no service box is set; otherwise the box envelope, passed through
	 * `swapAxes` when the stored version and the box's SRS call for swapped axes.
	 */
	public Envelope getEnvelope() {
		Envelope envelope = null;
		if (service != null) {
			String srs = service.getSrs();
			if (BoundingBox.isAxisOrderSwapped(version, srs)) {
				envelope = BoundingBox.swapAxes(service.getEnvelope());
			} else {
				envelope = service.getEnvelope();
			}

		}
		return envelope;
	}

	public List<String> getLayerNames() {
		// Filled lazily on first call and then kept, so it is the root layer's own keyword list
		// object, which `WmsLayer` fills from its top-level CRS and SRS text; `setLayerNames`
		// replaces it.
		if (layerNames == null && rootLayer != null) {
			layerNames = rootLayer.getKeywords();
		}
		return layerNames;
	}

	public void setLayerNames(List<String> names) {
		layerNames = names;
	}

	public SpatialReference getSpatialReference() {
		if (service != null) {
			String srs = service.getSrs();
			if (srs != null) {
				// A result of -1 means no wkid could be read from the SRS string, and the method
				// falls through to return null.
				int wkid = BoundingBox.getWkid(srs);
				if (wkid != -1) {
					return SpatialReference.create(wkid);
				}
			}
		}
		return null;
	}

	/**
	 * Set dataset Bounding Box
	 */
	public void setService(BoundingBox service) {
		this.service = service;

	}

	/**
	 * Set the service name.
	 * 
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the service version.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set the service version.
	 * 
	 * @param version
	 *            The version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Get the service title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set the service title.
	 * 
	 * @param title
	 *            The title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getSrs() {
		return srs;
	}

	public void setSrs(String srsName) {
		this.srs = srsName;
	}

	public String getAbstract() {
		return abstractText;
	}

	public void setAbstract(String abstractText) {
		this.abstractText = abstractText;
	}

	public WmsLayer getRootLayer() {
		return rootLayer;
	}

	public List<WmsLayer> getLayerList() {
		return layerList;
	}

	public void setLayerList(List<WmsLayer> list) {
		this.layerList = list;
	}

	/**
	 * Search order per layer: a bounding box whose SRS matches exactly, then the EX_Geographic
	 * box, then the LatLon box, then the children depth-first; the first hit ends the search.
	 */
	public Envelope findLayerExtent(WmsLayer layer, String srs,
			SpatialReference targetSpatialReference, String requestVersion) {
		Envelope targetEnv = null;

		// A null SRS ends the search before any layer is looked at.
		if (srs == null) {
			return null;
		}

		if (layer != null) {
			if (layer.getBoundingBoxes() != null
					&& layer.getBoundingBoxes().size() > 0) {

				for (BoundingBox bb : layer.getBoundingBoxes()) {
					// Plain `String.equals`, so "EPSG:4326" and "epsg:4326" do not match; the
					// first matching box in list order wins.
					if (srs.equals(bb.getSrs())) {
						Envelope extent = bb.getEnvelope();
						// Uses the caller's request version rather than the stored service version
						// to decide the swap.
						if (BoundingBox.isAxisOrderSwapped(requestVersion,
								srs)) {
							return BoundingBox.swapAxes(extent);
						}
						return extent;
					}
				}
			}
			// Both geographic boxes are taken as WGS84 (wkid 4326) and projected to the target
			// reference, so the result here does not depend on `srs`.
			if (layer.getGeographicBox() != null) {
				return (Envelope) GeometryEngine.project(layer.getGeographicBox().getEnvelope(),
						SpatialReference.create(4326), targetSpatialReference);
			} else if (layer.getLatLonBox() != null) {
				return (Envelope) GeometryEngine.project(layer.getLatLonBox().getEnvelope(),
						SpatialReference.create(4326), targetSpatialReference);
			} else if (layer.getChildLayers() != null
					&& layer.getChildLayers().size() > 0) {
				// Reached only when the layer has neither geographic box; children are tried in
				// list order.
				List<WmsLayer> childLayers = layer.getChildLayers();
				for (WmsLayer childLayer : childLayers) {
					targetEnv = findLayerExtent(childLayer, srs,
							targetSpatialReference, requestVersion);
					if (targetEnv != null) {
						return targetEnv;
					}
				}
			}
		}

		// Null when the layer is null or nothing in the subtree gave an extent.
		return targetEnv;
	}

	final void setRootLayer(WmsLayer rootLayer) {
		this.rootLayer = rootLayer;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	final void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
