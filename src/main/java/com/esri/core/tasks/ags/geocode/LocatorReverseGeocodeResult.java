/*
 * Holds a reverse-geocode answer: the address fields as name/text pairs, plus the point kept in
 * the inherited LocatedObject state. fromJson walks one JSON object. It fills the address map from
 * the "address" member and the location from the "location" member, and skips every other member
 * whole. Equality and hash combine the inherited state with the address map.
 */
package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import unnamed.LocatedObject;

/**
 * The object returned from reverseGeocode.
 * 
 */
public class LocatorReverseGeocodeResult extends LocatedObject {

	HashMap<String, String> addressFields = new HashMap<String, String>();

	/**
	 * Set of name/value pairs of address fields
	 * 
	 * @return address fields
	 */
	public Map<String, String> getAddressFields() {
		return addressFields;
	}

	/**
	 * deserializes this object from JSON using the specified JsonParser
	 * 
	 * @param parser
	 *            the specified JsonParser
	 */
	public static LocatorReverseGeocodeResult fromJson(JsonParser parser)
			throws IOException {

		LocatorReverseGeocodeResult result = new LocatorReverseGeocodeResult();

		// A closed parser yields an empty result, with no address fields and a null location,
		// instead of an exception.
		if (parser.isClosed())
			return result;

		if (!JsonUtil.startsWithObject(parser)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();

			// Moves from the field name to its value, so each branch below starts on the value
			// token.
			parser.nextToken();

			if ("address".equals(name)) {
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String attKey = parser.getCurrentName();
					parser.nextToken();
					// A JSON null stays null, and any other scalar is kept as its text, so a
					// numeric 12 becomes "12".
					String attValue = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
					result.addressFields.put(attKey, attValue);
				}
			} else if ("location".equals(name)) {
				result.location = (Point) GeometryEngine
						.jsonToGeometry(parser).getGeometry();
			} else
				parser.skipChildren();
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LocatorReverseGeocodeResult [addressFields=");
		sb.append(addressFields);
		sb.append(", location=");
		sb.append("[");
		if (location != null)
			sb.append(location.getX() + ", " + location.getY());
		sb.append("]");
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from LocatedObject's hash, matching equals, which requires super.equals to hold
		// before it compares the address maps.
		int result = super.hashCode();
		result = prime * result
				+ ((addressFields == null) ? 0 : addressFields.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocatorReverseGeocodeResult other = (LocatorReverseGeocodeResult) obj;
		if (addressFields == null) {
			if (other.addressFields != null)
				return false;
		} else if (!addressFields.equals(other.addressFields))
			return false;
		return true;
	}
}
