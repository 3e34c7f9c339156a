package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.requests.geocode.FindTask;
import com.esri.core.internal.tasks.requests.geocode.GeocodeParameters;
import com.esri.core.internal.tasks.requests.geocode.GeocodeTask;
import com.esri.core.internal.tasks.requests.geocode.ReverseGeocodeParameters;
import com.esri.core.internal.tasks.requests.geocode.ReverseGeocodeTask;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A class for geocoding addresses with a remote geocode service.
 * 
 * <p>
 * The Geocode task returns the address found for a given lat/long or a lat/long
 * for a given address. This is done by accessing a remote geocoding service
 * that is hosted on the ArcGIS server. The outcome of the operation is a set of
 * addresses and their associated coordinates.
 * </p>
 */
public class Locator {

	/**
	 * Default world geocode service, used when no URL is passed.
	 */
	private String url = "http://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer";
	private UserCredentials credentials = null;

	/**
	 * Creates a service locator with the default url
	 * http://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer
	 * 
	 */
	public Locator() {

	}

	/**
	 * Creates a service locator with the specified URL
	 * 
	 * @param url
	 *            - URL of a {@code LocatorService}
	 * 
	 */
	public Locator(String url) {
		this.url = url;
	}

	/**
	 * Creates a service locator with the specified URL and user credentials.
	 * The credentials will be copied.
	 * 
	 * @param url
	 *            - URL of a {@code LocatorService}
	 * @param credentials
	 *            - User credentials.
	 * 
	 */
	public Locator(String url, UserCredentials credentials) {
		this.url = url;
		if (credentials != null) {
			// The result of getCopy is stored rather than the caller's object. With null
			// credentials, requests go out without any.
			this.credentials = credentials.getCopy();
		} else {
			this.credentials = null;
		}
	}

	/**
	 * currently url of the remote geocode service
	 * 
	 * @return url of the current locator, or
	 *         http://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer
	 *         if none was supplied
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * gets the information from the remote geocode service
	 * 
	 * @return locator info
	 * @throws IOException
	 */
	public LocatorServiceInfo getInfo() throws IOException {
		// The service URL is requested with null parameters, and the reply is parsed as the
		// locator description.
		return LocatorServiceInfo.fromJson(JsonRequestHandler.getJson(url, null,
				credentials));

	}

	/**
	 * geocodes the input parameters on the geocode server.
	 * 
	 * @param addressAttributes
	 * @param outFields
	 * @return A list of {@code LocatorGeocodeResult}, which defaulted to the
	 *         same {@code SpatialReference} as the geocode server
	 * @throws IOException
	 */
	public List<LocatorGeocodeResult> geocode(
			Map<String, String> addressAttributes, List<String> outFields)
			throws IOException {
		// A null outSR leaves the output spatial reference to the service.
		return geocode(addressAttributes, outFields, null);
	}

	/**
	 * geocodes the input parameters on the geocode server.
	 * 
	 * @param addressAttributes
	 * @param outFields
	 * @param outSR
	 * @return A list of {@code LocatorGeocodeResult}, with the output spatial
	 *         reference set to outSR if specified
	 * @throws IOException
	 */
	public List<LocatorGeocodeResult> geocode(
			Map<String, String> addressAttributes, List<String> outFields,
			SpatialReference outSR) throws IOException {
		// Every call builds fresh parameters and a fresh task, so the locator keeps no per-request
		// state and only its URL and credentials are shared.
		GeocodeParameters params = new GeocodeParameters();
		params.attributes = addressAttributes;
		params.outFields = outFields;
		params.outSR = outSR;

		GeocodeTask gc = new GeocodeTask(params,
				url, credentials);
		List<LocatorGeocodeResult> geocodeLocations = gc.execute();
		return geocodeLocations;

	}

	/**
	 * gets the results from the remote geocode service based on the input
	 * parameters.
	 * 
	 * @param params
	 *            geocode parameters e.g. input text, bounding box
	 * @return List<LocatorGeocodeResult>
	 * @throws IOException
	 */
	public List<LocatorGeocodeResult> find(LocatorFindParameters params)
			throws IOException {
		// buildParams is run again on each call, so changes made to params since the last find are
		// picked up.
		GeocodeParameters contentParams = params.buildParams();
		FindTask findTask = new FindTask(
				contentParams, getUrl(), credentials);
		return findTask.execute();
	}

	/**
	 * gets the results from the remote geocode service based on the input
	 * parameters.
	 *
	 * @param location
	 *            - Location of the reverse geocode as {@code Point}
	 * @param distance
	 *            - Distance from the geocode point that the service
	 *            should search
	 * @return serialized {@code LocatorReverseGeocodeResult} object
	 * @throws IOException
	 */
	public LocatorReverseGeocodeResult reverseGeocode(Point location,
			double distance) throws IOException {
		// Passes null for both spatial references, leaving them to the service.
		return reverseGeocode(location, distance, null, null);
	}

	/**
	 * gets the results from the remote geocode service based on the input
	 * parameters.
	 *
	 * @param location
	 *            - Location of the reverse geocode as {@code Point}
	 * @param distance
	 *            - Distance from the geocode point that the service
	 *            should search
	 * @param inSR
	 *            - SpatialReference for the location
	 * @param outSR
	 *            - SpatialReference for the desired reverse geocoded map
	 *            location.
	 * @return serialized {@code LocatorReverseGeocodeResult} object
	 * @throws IOException
	 */
	public LocatorReverseGeocodeResult reverseGeocode(Point location,
			double distance, SpatialReference inSR, SpatialReference outSR)
			throws IOException {
		ReverseGeocodeParameters params = new ReverseGeocodeParameters();
		params.location = location;
		params.distance = distance;
		params.inSR = inSR;
		params.outSR = outSR;

		ReverseGeocodeTask rgc = new ReverseGeocodeTask(
				params, url, credentials);
		return rgc.execute();
	}
}
