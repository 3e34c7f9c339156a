package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.requests.geocode.GeocodeParameters;

import java.util.HashMap;
import java.util.List;

/**
 * The parameters to define the request for geocoding
 * 
 */
public class LocatorFindParameters {
	/**
	 * Set only by buildParams, it holds the last request built. It also takes part in equals and
	 * hashCode, so two otherwise equal objects differ once only one has been built.
	 */
	protected GeocodeParameters params;
	private String text = null;
	/**
	 * Defaults to 10. Zero or a negative value leaves maxLocations out of the request.
	 */
	private int maxLocations = 10;
	private String sourceCountry;
	private Envelope searchExtent;
	private SpatialReference inSR;
	private Point location;
	/**
	 * Starts at 0. Only a positive distance, together with a location, sends either value.
	 */
	private double distance;
	private SpatialReference outSR;
	private List<String> outFields;

	/**
	 * Construct the LocatorFindParameters
	 * 
	 * @param text
	 *            value for single line input text parameter
	 */
	public LocatorFindParameters(String text) {
		this.text = text;
	}

	/**
	 * @return source country attribute which defines the search area.
	 *         <p>
	 *         Reference the Geocode Service documentation for syntax
	 *         </p>
	 */
	public String getSourceCountry() {
		return sourceCountry;
	}

	/**
	 * The source country defines the area where the search will be done.
	 * 
	 * @param sourceCountry
	 *            the source country attribute
	 *            <p>
	 *            Reference the Geocode Service documentation for syntax
	 *            </p>
	 */
	public void setSourceCountry(String sourceCountry) {
		this.sourceCountry = sourceCountry;
	}

	/**
	 * 
	 * @return spatialReference of the location tag
	 */
	public SpatialReference getInSR() {
		return inSR;
	}

	/**
	 * The Geocoding service defines an area of interest (within which the
	 * geocode search will be restricted or preferences). The results returned
	 * will be optionally restricted to this area.
	 * 
	 * @return the expected extent.
	 */
	public Envelope getSearchExtent() {
		return searchExtent;
	}

	/**
	 * The Geocoding service defines an area of interest (within which the
	 * geocode search will be restricted or preferences). The results returned
	 * will be optionally restricted to this area.
	 * 
	 * @param searchExtent
	 *            area of interest
	 * @param inSpatialRef
	 *            is the spatial reference of the extent
	 * @see #getSearchExtent()
	 */
	public void setSearchExtent(Envelope searchExtent,
			SpatialReference inSpatialRef) {
		// inSR is shared with setLocation, so the later of the two calls sets the reference used
		// for both the extent and the location.
		this.searchExtent = searchExtent;
		this.inSR = inSpatialRef;
	}

	/**
	 * 
	 * @return output spatial reference; if null then the same SR as the
	 *         service.
	 */
	public SpatialReference getOutSR() {
		return outSR;
	}

	/**
	 * If Output spatial reference is not specified, the results will be the
	 * same spatial reference as the service.
	 * 
	 * @param outSR
	 *            output spatialreference
	 */
	public void setOutSR(SpatialReference outSR) {
		this.outSR = outSR;
	}

	/**
	 * 
	 * @return out fields to be returned by the service.
	 */
	public List<String> getOutFields() {
		return outFields;
	}

	/**
	 * Sets the fields to be returned by the service.
	 * 
	 * @param outFields
	 *            fields to be returned.
	 */
	public void setOutFields(List<String> outFields) {
		this.outFields = outFields;
	}

	/**
	 * @return the text string.
	 */
	public String getText() {
		return text;
	}

	/**
	 * set the text string.
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return maximum number of location nodes returned; if not set explicitly
	 *         then the default is 10
	 */
	public int getMaxLocations() {
		return maxLocations;
	}

	/**
	 * sets the maximum number of location nodes returned
	 */
	public void setMaxLocations(int maxLocations) {
		this.maxLocations = maxLocations;
	}

	/**
	 * 
	 * @return center location of the search area.
	 */
	public Point getLocation() {
		return location;
	}

	/**
	 * 
	 * Set the center of the search area.
	 * 
	 * <p>
	 * Requires setting of the distance parameter.
	 * </p>
	 * 
	 * @param location
	 *            center of the search.
	 * @param inSpatialReference
	 *            spatial reference of the input geometry.
	 */
	public void setLocation(Point location, SpatialReference inSpatialReference) {
		this.location = location;
		// Replaces the inSR set by setSearchExtent; both geometries are written with this one
		// reference.
		this.inSR = inSpatialReference;
	}

	/**
	 * 
	 * @return the distance around the location point.
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Around the input location set the proximity distance.
	 * 
	 * <p>
	 * Requires setting of the location point.
	 * </p>
	 * 
	 * @param distance
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Builds a new request each call and keeps it in params. "text" is always put, even when null.
	 */
	final GeocodeParameters buildParams() {
		params = new GeocodeParameters();
		params.attributes = new HashMap<String, String>();
		params.attributes.put("text", getText());
		Envelope searchExtent = getSearchExtent();
		// The extent is sent as bbox only when it is non-empty and a spatial reference is set;
		// otherwise it is left out without error.
		if (searchExtent != null && !searchExtent.isEmpty()
				&& getInSR() != null) {
			String envelopeJson = GeometryEngine.geometryToJson(getInSR(),
					searchExtent);
			params.attributes.put("bbox", envelopeJson);
		}
		if (maxLocations > 0)
			params.attributes.put("maxLocations", String.valueOf(maxLocations));
		// An empty country string is treated like null and left out.
		if (sourceCountry != null && sourceCountry.length() > 0)
			params.attributes.put("sourceCountry", getSourceCountry());

		// A location without a positive distance, or a distance without a location, sends neither.
		if (location != null && distance > 0) {
			String locationString = null;

			// With a spatial reference the point goes as geometry JSON; without one it goes as
			// "x,y", e.g. "-117.19,34.05".
			if (inSR != null) {
				locationString = GeometryEngine.geometryToJson(getInSR(),
						location);
				params.attributes.put("location", locationString);
			} else {
				locationString = location.getX() + "," + location.getY();
				params.attributes.put("location", locationString);
			}

			// String.valueOf on a double keeps the decimal, so 500 is sent as "500.0".
			params.attributes.put("distance", String.valueOf(distance));
		}
		params.outFields = getOutFields();
		params.outSR = getOutSR();
		return params;
	}

	@Override
	public String toString() {
		return "LocatorFindParameters [params=" + params + ", text=" + text
				+ ", maxLocations=" + maxLocations + ", sourceCountry="
				+ sourceCountry + ", searchExtent=" + searchExtent + ", inSR="
				+ inSR + ", location=" + location + ", distance=" + distance
				+ ", outSR=" + outSR + ", outFields=" + outFields + "]";
	}

	/**
	 * distance is left out of the hash but compared in equals. Equal objects still hash the same.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((inSR == null) ? 0 : inSR.hashCode());
		result = prime * result + maxLocations;
		result = prime * result
				+ ((outFields == null) ? 0 : outFields.hashCode());
		result = prime * result + ((outSR == null) ? 0 : outSR.hashCode());
		result = prime * result + ((params == null) ? 0 : params.hashCode());
		result = prime * result
				+ ((searchExtent == null) ? 0 : searchExtent.hashCode());
		result = prime * result
				+ ((sourceCountry == null) ? 0 : sourceCountry.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((location == null) ? 0 : location.hashCode());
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
		LocatorFindParameters other = (LocatorFindParameters) obj;
		if (inSR == null) {
			if (other.inSR != null)
				return false;
		} else if (!inSR.equals(other.inSR))
			return false;
		if (maxLocations != other.maxLocations)
			return false;
		if (outFields == null) {
			if (other.outFields != null)
				return false;
		} else if (!outFields.equals(other.outFields))
			return false;
		if (outSR == null) {
			if (other.outSR != null)
				return false;
		} else if (!outSR.equals(other.outSR))
			return false;
		if (params == null) {
			if (other.params != null)
				return false;
		} else if (!params.equals(other.params))
			return false;
		if (searchExtent == null) {
			if (other.searchExtent != null)
				return false;
		} else if (!searchExtent.equals(other.searchExtent))
			return false;
		if (sourceCountry == null) {
			if (other.sourceCountry != null)
				return false;
		} else if (!sourceCountry.equals(other.sourceCountry))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		// Exact double comparison, so distances must match bit for bit in value.
		if (distance != other.distance)
			return false;
		return true;
	}
}
