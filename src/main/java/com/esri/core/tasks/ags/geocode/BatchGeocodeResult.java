package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The result of a batch geocode operation.
 */
public class BatchGeocodeResult {

	private SpatialReference spatialReference;
	private List<LocatorGeocodeResult> locations;

	/**
	 * The list is never null; it stays empty when the response has no locations field.
	 */
	public BatchGeocodeResult() {
		this.locations = new ArrayList<LocatorGeocodeResult>();
	}

	/**
	 * get the spatial reference of the operation
	 * 
	 * @return spatial reference
	 */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * get the result
	 * 
	 * @return list of geocode results
	 */
	public List<LocatorGeocodeResult> getLocations() {
		return locations;
	}

	/**
	 * deserializes this object from JSON using the specified JsonParser
	 * 
	 * @param parser
	 *            the specified JsonParser
	 */
	public static BatchGeocodeResult fromJson(JsonParser parser)
			throws IOException {

		if (!JsonUtil.startsWithObject(parser)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		BatchGeocodeResult result = new BatchGeocodeResult();

		// Each pass reads a field name, then advances to its value. Unknown fields are skipped
		// with all their children, so a nested object cannot end this loop early.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();

			parser.nextToken();

			if ("spatialReference".equals(name)) {
				SpatialReference spatialReference = SpatialReference
						.fromJson(parser);
				// A spatial reference that parses to null leaves the field unset.
				if (spatialReference != null) {
					result.spatialReference = spatialReference;
				}

			} else if ("locations".equals(name)) {
				// locations is read as an array, one element per pass. Elements that parse to null
				// are dropped, so the list can be shorter than the response.
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					LocatorGeocodeResult geocodeResult = LocatorGeocodeResult
							.fromJson(parser);
					if (geocodeResult != null) {
						result.locations.add(geocodeResult);
					}
				}
			} else
				parser.skipChildren();
		}
		return result;
	}
}
