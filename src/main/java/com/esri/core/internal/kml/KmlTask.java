/*
 * Fetches a KML source through a conversion service and returns it parsed as a KmlDocument;
 * execute simply delegates to fetchKml.
 */
package com.esri.core.internal.kml;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.CallbackListener;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class KmlTask extends ServiceTask {

	private static final long serialVersionUID = 1L;
	static String defaultUrl = "http://utility.arcgis.com/sharing/kml";
	private CallbackListener<Object> listener;

	@Override
	public Object execute() throws IOException {
		return fetchKml();
	}

	public KmlTask(KmlParams p, CallbackListener<Object> kmlListener) {
		// The system property kml.conversion.url, when set, stands for the default URL.
		super(p, System.getProperty("kml.conversion.url", defaultUrl), null);
		this.listener = kmlListener;
		
		// Fails at construction time when the parameters carry no URL, before any request is made.
		if(!p.hasParams())
			throw new EsriServiceException("KML file's URL is missing");
	}

	public KmlDocument fetchKml() throws IOException {
		JsonParser jp = JsonRequestHandler.requestJson(serviceUrl, parameters.generateParams(), false, null);
		
		KmlDocument kmlDocument;
		// The parser is closed in finally even when parse throws, and only if it is still open.
		try {
			kmlDocument = KmlDocument.parse(jp, listener);
		} finally {
			if (!jp.isClosed()) {
				jp.close();
			}
		}
		
		return kmlDocument;
	}
}
