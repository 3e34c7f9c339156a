/*
 * Downloads a map service's legend JSON and attaches the decoded swatches to the matching
 * ArcGISLayerInfo objects by layer id. fetchLegend indexes the given layer infos by id, then
 * requests serviceUrl plus "/legend" with the task's credentials. It walks the layers array,
 * turning each entry's image data into a Bitmap paired with its label. Results are written into
 * the layer infos themselves; the Boolean only reports whether the response was read.
 */
package com.esri.core.internal.legend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Legend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LegendTask extends ServiceTask {
	
	private static final long serialVersionUID = 1L;
	
	private ArcGISLayerInfo[] layerInfos;
	
	@Override
	public Object execute() throws IOException {
		return fetchLegend();
	}

	public LegendTask(ArcGISLayerInfo[] layerInfos, String url, UserCredentials userCredentials, TaskListener<Boolean> taskListener) {
		super(null, url, userCredentials, taskListener);
		this.layerInfos = layerInfos;
	}

	public LegendTask(ArcGISLayerInfo[] layerInfos, String url, UserCredentials userCredentials) {
		this(layerInfos, url, userCredentials, null);
	}
	
	public Boolean fetchLegend() throws IOException {
		Boolean ret = Boolean.FALSE;
		// With no layer infos there is nothing to fill, so TRUE is returned without a request.
		if (this.layerInfos == null || this.layerInfos.length == 0) {
			return Boolean.TRUE;
		}
		
		// Null entries are skipped, and for duplicate ids the later layer info wins.
		Map<Integer, ArcGISLayerInfo> layerInfoMap = new HashMap<Integer, ArcGISLayerInfo>();
		for (ArcGISLayerInfo layerInfo : this.layerInfos) {
			if (layerInfo != null) {
				layerInfoMap.put(layerInfo.getId(), layerInfo);
			}
		}
		
    	JsonParser jp = JsonRequestHandler.getJson(serviceUrl + "/legend", null, getCredentials());
		try {
			if (!JsonUtil.startsWithObject(jp)) {
				return Boolean.FALSE;
			}
		
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inPurgeable lets Android reclaim the pixel memory of these decoded images.
			opt.inPurgeable = true;
		
			int layerId = -1;
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldname = jp.getCurrentName();
				jp.nextToken();
				if ("layers".equals(fieldname) && jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							// A fresh list is made for each field of the layer object, so each
							// legend array fills its own list.
							List<Legend> legendList = new ArrayList<Legend>();
							String name = jp.getCurrentName();
							jp.nextToken();
							// layerId must appear before legend in the layer object to be used.
							if ("layerId".equals(name)) {
								layerId = jp.getIntValue();
							} else if ("legend".equals(name)) {
								if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
									while (jp.nextToken() != JsonToken.END_ARRAY) {
										String label = null;
										byte[] imageData = null;
										while (jp.nextToken() != JsonToken.END_OBJECT) {
											String fn = jp.getCurrentName();
											jp.nextToken();
											if ("label".equals(fn)) {
												label = jp.getText();
											} else if ("imageData".equals(fn)) {
												imageData = jp.getBinaryValue();
											} else {
												jp.skipChildren();
											}
										}
									
										// Entries lacking a label or image data are dropped.
										if (label != null && imageData != null) {
											Bitmap image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);
											Legend legend = new Legend(image, label);
											legendList.add(legend);
										}
									}
								
									if (layerId >= 0) {
										ArcGISLayerInfo layerInfo = layerInfoMap.get(layerId);
										if (layerInfo != null) {
											layerInfo.setLegend(legendList);
										}
									}
									// Reset after every legend array, so a later layer without its
									// own layerId cannot overwrite the previous layer's legend.
									layerId = -1;
								}
							} else {
								jp.skipChildren();
							}
						}
					}
				}
			}
			// TRUE once the whole object has been read, even if no layer matched.
			ret = Boolean.TRUE;
			return ret;
		} finally {
			jp.close();
		}
	}
}
