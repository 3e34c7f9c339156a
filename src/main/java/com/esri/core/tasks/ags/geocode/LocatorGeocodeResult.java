package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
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
 * A single result of a geocode or find operation.
 */
public class LocatorGeocodeResult extends LocatedObject {
	private String address; // the matched address
	private Envelope extent;
	private int score;
	/**
	 * Every attribute value is stored as text, so a numeric 87 is kept as "87"; a JSON null stays null.
	 */
	HashMap<String, String> attributes = new HashMap<String, String>();// the
																		// attributes
																		// returned
																		// from
																		// the
																		// locator

	/**
	 * 
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 
	 * @return match score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 
	 * @return extent
	 */
	public Envelope getExtent() {
		return extent;
	}

	/**
	 * 
	 * @return a map of custom attributes
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only address, attributes, location and score take part; extent and spatial reference are
		// ignored by hashCode and equals.
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result
				+ ((attributes == null) ? 0 : attributes.hashCode());
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		result = prime * result + score;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocatorGeocodeResult other = (LocatorGeocodeResult) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (attributes == null) {
			if (other.attributes != null)
				return false;
		} else if (!attributes.equals(other.attributes))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (score != other.score)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GeocodeResult [address=");
		sb.append(address);
		sb.append(", location=");
		sb.append("[");
		if (location != null)
			sb.append(location.getX() + ", " + location.getY());
		sb.append("]");
		sb.append(", score=");
		sb.append(score);
		sb.append(", attributes=");
		sb.append(attributes);
		sb.append(", spatialReference=");
		sb.append("[");
		if (spatialReference != null) {
			sb.append(spatialReference.getID());
			sb.append(",");
			sb.append(spatialReference.getText());
		}
		sb.append("]");
		sb.append("]");
		return sb.toString();
	}

	/**
	 * deserializes this object from JSON using the specified JsonParser
	 * 
	 * @param parser
	 *            the specified JsonParser
	 */
	public static LocatorGeocodeResult fromJson(JsonParser parser)
			throws IOException {

		if (!JsonUtil.startsWithObject(parser)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		LocatorGeocodeResult result = new LocatorGeocodeResult();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();

			parser.nextToken();

			// Both "address" and "name" fill address, and whichever comes later in the response
			// wins.
			if ("address".equals(name)) {
				result.address = parser.getText();

			} else if ("name".equals(name)) {
				result.address = parser.getText();

			} else if ("extent".equals(name)) {
				MapGeometry mg = GeometryEngine.jsonToGeometry(parser);
				if (mg != null) {
					result.extent = (Envelope) mg.getGeometry();
				}
			} else if ("feature".equals(name)/* featureSet results */) {
				// A feature object holds geometry and attributes. Its members are read until its
				// closing brace, and any other member's value is skipped whole.
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String feaName = parser.getCurrentName();
					parser.nextToken();
					if ("geometry".equals(feaName)) {
						MapGeometry geometry = GeometryEngine
								.jsonToGeometry(parser);
						// Cleared first, so a geometry that parses to null leaves no earlier
						// location behind.
						result.location=null;
						if (geometry != null)
							result.location = (Point) geometry.getGeometry();
					} else if ("attributes".equals(feaName)) {
						while (parser.nextToken() != JsonToken.END_OBJECT) {
							String attKey = parser.getCurrentName();
							parser.nextToken();
							String attValue = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
							result.attributes.put(attKey, attValue);
						}
						// The score comes from the attribute text, e.g. " 87 " becomes 87 and
						// "87.5" becomes 87.
						// Unparsable text keeps the current score, and a top-level "score" field
						// parsed later overrides it.
						String scoreString = result.attributes.get("score");
						if (scoreString != null) {
							try {
								int score = (int) Double.parseDouble(scoreString
										.trim());
								result.score = score;
							} catch (Exception e) {
								// an unparsable score leaves the current score unchanged
							}
						}

					} else
						parser.skipChildren();
				}
				
			} else if ("location".equals(name)) {
				MapGeometry geometry = GeometryEngine.jsonToGeometry(parser);
				if (geometry != null)
					result.location = (Point) geometry.getGeometry();

			} else if ("score".equals(name)) {
				// Top-level score, read as an int; whichever score source comes later wins.
				result.score = parser.getIntValue();

			} else if ("attributes".equals(name)) {
				// Top-level attributes merge into the same map as feature attributes, and a
				// repeated key keeps the later value.
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String attKey = parser.getCurrentName();
					parser.nextToken();
					String attValue = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
					result.attributes.put(attKey, attValue);
				}
			} else
				parser.skipChildren();
		}
		return result;
	}
}
