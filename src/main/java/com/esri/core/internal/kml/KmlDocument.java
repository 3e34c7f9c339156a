/*
 * Reads the JSON that a KML conversion service returns and builds a KmlDocument from it in one
 * forward pass over a streaming parser. parse walks the top-level fields. Feature collection
 * layers become ArcGISFeatureLayer objects filled with graphics. Feature infos, folders, ground
 * overlays, network links, the look-at extent with its spatial reference, and the KML version are
 * stored on the document. Unknown fields are skipped. The optional listener is told about each new
 * layer, ground overlay and network link as soon as it is built, before parse returns.
 */
package com.esri.core.internal.kml;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.KMLFeatureInfo;
import com.esri.core.internal.value.KMLFolder;
import com.esri.core.internal.value.KMLGroundOverlay;
import com.esri.core.internal.value.KMLNetworkLink;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public class KmlDocument {
    /**
     * These lists stay null until the matching top-level array is read, so a caller sees null
     * rather than an empty list when the service sent no such field.
     */
    List<KMLFeatureInfo> featureInfos = null;
    List<KMLFolder> folders = null;
    List<KMLNetworkLink> networkLinks = null;
    List<KMLGroundOverlay> groundOverlays = null;
    
    Envelope lookAtExtent;
    SpatialReference spatialReference;
    String kmlVersion = null;
    // per geometry type: the feature's "id" attribute -> the value returned by the layer's addGraphic
    Map<Geometry.Type, Map<Integer, Integer>> featureIdMaps = new HashMap<Geometry.Type, Map<Integer,Integer>>();
    
    /**
     * Package-private, so code outside this package obtains documents from parse.
     */
    KmlDocument(){
    }
    
	public List<KMLFolder> getFolders() {
		return folders;
	}
	
	/**
	 * Returns the live map that parse filled, keyed by the geometry type each layer declared.
	 */
	public Map<Geometry.Type, Map<Integer, Integer>> getFeatureIdMaps() {
		return featureIdMaps;
	}

	public List<KMLFeatureInfo> getFeatureInfos() {
		return featureInfos;
	}
	
	public Envelope getLookAtExtent() {
		return lookAtExtent;
	}
	
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Returns null when JsonUtil.startsWithObject reports no object start; otherwise reads up to
	 * the matching END_OBJECT. Each field loop reads the name and then advances once to the value,
	 * so every branch starts on the value token. Each branch must consume that value fully
	 * (skipChildren for unused fields) so the next nextToken lands on a field name.
	 */
	public static KmlDocument parse(JsonParser jp, CallbackListener<Object> listener) throws IOException {
		KmlDocument kmlDocument = null;
		
		if (!JsonUtil.startsWithObject(jp)) {
			return kmlDocument;
		}

		kmlDocument = new KmlDocument();
		
		while(jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			
			if ("featureCollection".equals(fieldname)) {
				// Layers from the feature collection all write into one map, so a later layer with
				// the same geometry type replaces the earlier entry.
				Map<Geometry.Type, Map<Integer, Integer>> featureIdMapsTemp = kmlDocument.featureIdMaps;
				
				if (!JsonUtil.startsWithObject(jp)) {
					continue;
				}
				
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					String n = jp.getCurrentName();
					jp.nextToken();
					if ("layers".equals(n)) {
						if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
							continue;
						}
												
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							// fl and featureIdMap belong to one layer object. The layer is created
							// on its first non-null graphic, so a layer with no graphics produces
							// no ArcGISFeatureLayer and no listener callback.
							ArcGISFeatureLayer fl = null;
							Map<Integer, Integer> featureIdMap = null;
							if (null == jp)
								continue;
							if (jp.getCurrentToken() != JsonToken.START_OBJECT)
								continue;
							
							// The layer is constructed with whatever this holds at its first
							// graphic, so a layerDefinition that comes after featureSet in the
							// JSON is not passed to the layer and null is used instead.
							String layerDefinitionJson = null;
							while (jp.nextToken() != JsonToken.END_OBJECT) {
								String fieldName = jp.getCurrentName();
								jp.nextToken();
								if ("popupInfo".equals(fieldName)) {
									ArcGISPopupInfo popUpInfo = new ArcGISPopupInfo(
											PopupInfo.fromJson(jp));
									popUpInfo.setWebMapFeatureCollection(true);
									Map<Integer, ArcGISPopupInfo> popUpInfoMap = new HashMap<Integer, ArcGISPopupInfo>();
									popUpInfoMap.put(0, popUpInfo);
									// The popup info is attached only if featureSet, with at least
									// one graphic, came before popupInfo in this layer object; it
									// is stored under key 0.
									if (null != fl) {
										fl.setPopupInfos(popUpInfoMap);
									}
								} else if ("featureSet".equals(fieldName)) {
									if (jp.getCurrentToken() != JsonToken.START_OBJECT)
										continue;

									Geometry.Type geoType = null;
									while (jp.nextToken() != JsonToken.END_OBJECT) {
										String fn = jp.getCurrentName();
										jp.nextToken();
										if ("features".equals(fn)) {
											if (jp.getCurrentToken() != JsonToken.START_ARRAY)
												continue;
											
											while (jp.nextToken() != JsonToken.END_ARRAY) {
												Graphic graphic = Graphic.fromJson(jp);
												
												if (graphic == null) {
													continue;
												}
												
												if (null == fl) {
													fl = new ArcGISFeatureLayer(layerDefinitionJson, null, null, null, true);
													featureIdMap = new HashMap<Integer, Integer>();
													if(null != listener)
														listener.onCallback(fl);
												}
												
												// A feature whose id repeats an earlier one in the
												// same layer overwrites that earlier mapping.
												Integer id = (Integer) graphic.getAttributeValue("id");
												int index = fl.addGraphic(graphic);
												featureIdMap.put(id, index);
											}
										} else if ("geometryType".equals(fn)) {
											geoType = JsonUtil.geometryTypeFromString(jp
													.getText());
										}else {
											jp.skipChildren();
										}
									}
									// Runs once the featureSet object ends. geoType stays null if
									// no geometryType field came, featureIdMap stays null if no
									// graphic was added, and either null is stored as is.
									featureIdMapsTemp.put(geoType, featureIdMap);
								} else if ("layerDefinition".equals(fieldName)) {
									ObjectMapper mapper = new ObjectMapper();
									// readTree consumes the whole layerDefinition subtree, which
									// is re-serialised to a JSON string for the layer constructor.
									JsonNode rootNode = mapper.readTree(jp);
									layerDefinitionJson = rootNode.toString();
								} else {
									jp.skipChildren();
								}
							}
						}
					}else{
						jp.skipChildren();
					}
				}
			}else if("featureInfos".equals(fieldname)){
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					kmlDocument.featureInfos = new ArrayList<KMLFeatureInfo>();
				  while (jp.nextToken() != JsonToken.END_ARRAY) {
					KMLFeatureInfo kmlFeatureInfo = KMLFeatureInfo.fromJson(jp);
					kmlDocument.featureInfos.add(kmlFeatureInfo);
				  }
				}
			}else if("folders".equals(fieldname)){
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					kmlDocument.folders = new ArrayList<KMLFolder>();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						KMLFolder kmlFolder = KMLFolder.fromJson(jp);
						kmlDocument.folders.add(kmlFolder);
					}
				} else {
					jp.skipChildren();
				}
			}else if("groundOverlays".equals(fieldname)){
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					kmlDocument.groundOverlays = new ArrayList<KMLGroundOverlay>();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						KMLGroundOverlay groundOverlay = KMLGroundOverlay.fromJson(jp);
						kmlDocument.groundOverlays.add(groundOverlay);
						// The listener receives each overlay as soon as it is parsed, before the
						// rest of the document has been read.
						if (null != listener)
							listener.onCallback(groundOverlay);
					}
				} else {
					jp.skipChildren();
				}
			}else if("screenOverlays".equals(fieldname)){
				// Screen overlays are read past and not kept.
				jp.skipChildren();
			}else if("networkLinks".equals(fieldname)){
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					kmlDocument.networkLinks = new ArrayList<KMLNetworkLink>();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						KMLNetworkLink networkLink = KMLNetworkLink.fromJson(jp);
						kmlDocument.networkLinks.add(networkLink);
						if (null != listener)
							listener.onCallback(networkLink);
					}
				} else {
					jp.skipChildren();
				}
			}else if("lookAtExtent".equals(fieldname)){
				if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
					// Any coordinate absent from the object stays NaN in the resulting Envelope.
					double xmax = Double.NaN;
					double xmin = Double.NaN;
					double ymax = Double.NaN;
					double ymin = Double.NaN;
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						fieldname = jp.getCurrentName();
						jp.nextToken();
						if ("spatialReference".equals(fieldname)) {
							// The spatial reference sits inside lookAtExtent in the JSON but is
							// stored on the document itself.
							kmlDocument.spatialReference = SpatialReference.fromJson(jp);
						}else if ("xmax".equals(fieldname)) {
							xmax = jp.getDoubleValue();
						}else if ("xmin".equals(fieldname)) {
							xmin = jp.getDoubleValue();
						}else if ("ymax".equals(fieldname)) {
							ymax = jp.getDoubleValue();
						}else if ("ymin".equals(fieldname)) {
							ymin = jp.getDoubleValue();
						}else {
							jp.skipChildren();
						}
					}
					kmlDocument.lookAtExtent = new Envelope(xmin, ymin, xmax, ymax);
				}else {
					jp.skipChildren();
				}
			}else if("kmlVersion".equals(fieldname)){
				kmlDocument.kmlVersion = jp.getText();
			}else {
				jp.skipChildren();
			}
		}

		return kmlDocument;
	}
}
