/*
 * Receives the objects a KML layer's load delivers, one per callback, and attaches each to that
 * layer by type. Feature layers are hidden, added and stored as the point, polyline or polygon
 * layer. Network links either become child KML layers or are queued for refresh. Each ground
 * overlay gets its own ImageOverlayLayer holding one image, and errors passed to onError are
 * dropped.
 */
package unnamed;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.map.CallbackListener;

import java.util.ArrayList;

/**
 * Adds the feature layers, network links and ground overlays delivered for a
 * KML layer.
 */
public final class KMLLoadCallback implements CallbackListener<Object> {
	final KMLLayer kmlLayer;

	public KMLLoadCallback(KMLLayer kmllayer) {
		kmlLayer = kmllayer;
	}

	public final void onCallback(Object obj) {
		if (obj instanceof ArcGISFeatureLayer) {
			ArcGISFeatureLayer arcgisFeatureLayer = (ArcGISFeatureLayer) obj;
			arcgisFeatureLayer.setVisible(false);
			kmlLayer.addLayer(arcgisFeatureLayer);
			// The layer is added before its type is checked, so a layer of another type stays
			// added even though the exception is thrown. A second layer of the same type replaces
			// the stored reference.
			if (arcgisFeatureLayer.getGeometryType() == Geometry.Type.POINT)
				kmlLayer.pointLayer = arcgisFeatureLayer;

			else if (arcgisFeatureLayer.getGeometryType() == Geometry.Type.POLYLINE)
				kmlLayer.polylineLayer = arcgisFeatureLayer;
			else if (arcgisFeatureLayer.getGeometryType() == Geometry.Type.POLYGON)
				kmlLayer.polygonLayer = arcgisFeatureLayer;
			else
				throw new RuntimeException(
						"No Geometry type is defined for the feature layer");

		} else if (obj instanceof com.esri.core.internal.value.KMLNetworkLink) { // Network
																	// links
			com.esri.core.internal.value.KMLNetworkLink kmlnetworklink = (com.esri.core.internal.value.KMLNetworkLink) obj;
			String refreshPathKML = kmlnetworklink.getHref();
			// A link with no refresh mode becomes a child KMLLayer that is added at once. Otherwise
			// the link object is only added to a collection on the parent.
			if (kmlnetworklink.getRefreshMode() == null) {
				KMLLayer kmllayer = new KMLLayer(refreshPathKML,
						kmlLayer.getDefaultSpatialReference(), kmlnetworklink,
						true);
				// The child keeps this layer as its parent and is tracked in linkLayers as well as
				// added.
				kmllayer.parentLayer = kmlLayer;
				kmlLayer.addLayer(kmllayer);
				kmlLayer.linkLayers.add(kmllayer);
			} else {
				kmlLayer.refreshedLinks.add(kmlnetworklink);
			}
		} else if (obj instanceof com.esri.core.internal.value.KMLGroundOverlay) {
			// ground overlay
			com.esri.core.internal.value.KMLGroundOverlay overlayInfo = (com.esri.core.internal.value.KMLGroundOverlay) obj;
			// The draw order becomes the image's index. Rotation and name are copied on before
			// addImage submits the load, so loadImage sees the rotation.
			OverlayImageInfo imageInfo = new OverlayImageInfo(
					overlayInfo.getHref(), overlayInfo.getExtent(),
					overlayInfo.getSpatialReference(), overlayInfo.getDrawOrder());
			imageInfo.rotation = overlayInfo.getRotation();
			imageInfo.label = overlayInfo.getName();

			if (kmlLayer.overlayLayers == null)
				kmlLayer.overlayLayers = new ArrayList<ImageOverlayLayer>();

			ImageOverlayLayer overlayLayer = new ImageOverlayLayer();
			kmlLayer.addLayer(overlayLayer);
			kmlLayer.overlayLayers.add(overlayLayer);
			overlayLayer.setVisible(overlayInfo.isVisible());
			overlayLayer.addImage(imageInfo);
		}
	}

	public final void onError(Throwable throwable) {
		// Errors are ignored.
	}
}
