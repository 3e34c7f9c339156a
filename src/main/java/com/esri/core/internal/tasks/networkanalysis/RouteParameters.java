/*
 * Holds the settings for a route solve, checks the stops, and turns the settings into the string
 * key-value map for a route request. It can also rebuild settings from a JSON object. toKeyValues
 * starts from the map the base class builds and adds the route keys. It writes most optional
 * settings only when they are set, so an unset value leaves the choice to the server. fromJson
 * reads its own set of JSON keys, several of which fill inherited fields, and leaves every other
 * field at its default. equals and hashCode walk the same fields, both the ones declared here and
 * the inherited ones.
 */
package com.esri.core.internal.tasks.networkanalysis;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.na.AttributeParameterValue;
import com.esri.core.tasks.ags.na.DirectionsLengthUnit;
import com.esri.core.tasks.ags.na.DirectionsOutputType;
import com.esri.core.tasks.ags.na.NAFeatures;
import com.esri.core.tasks.ags.na.NAFeaturesAsFeature;
import com.esri.core.tasks.ags.na.NAFeaturesAsLayer;
import com.esri.core.tasks.ags.na.NAOutputLine;
import com.esri.core.tasks.ags.na.UTurnRestriction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class RouteParameters extends BaseParameters {
	private static final long serialVersionUID = 1;

	/**
	 * Must be an NAFeaturesAsLayer or an NAFeaturesAsFeature when toKeyValues runs, or the request
	 * is refused.
	 */
	private NAFeatures stops = null;

	/**
	 * These three flags are primitives and are written on every request, so their defaults here
	 * are what the service sees unless a setter changes them.
	 */
	private boolean returnDirections = true;
	private boolean returnRoutes = true;
	private boolean returnStops = false;

	/**
	 * For each nullable setting below, null means the key is left out of the request; fromJson
	 * also sets null when the JSON value is null.
	 */
	private Boolean ignoreInvalidLocations = null;
	private Boolean findBestSequence = null;
	private Boolean preserveFirstStop = null;
	private Boolean preserveLastStop = null;
	private Boolean useTimeWindows = null;
	/**
	 * Written with Long.toString, with no conversion.
	 */
	private Long startTime = null;
	private String directionsLanguage = null;
	/**
	 * Unlike the other optional settings, this is written on every request, so STANDARD is sent
	 * when nothing else is set.
	 */
	private DirectionsOutputType directionsOutputType = DirectionsOutputType.STANDARD;
	private String directionsStyleName = null;
	/**
	 * Written only when it is set and differs from SERVER_DEFAULT.
	 */
	private DirectionsLengthUnit directionsLengthUnits = DirectionsLengthUnit.SERVER_DEFAULT;
	/**
	 * fromJson fills this from the JSON key "directionsTimeAttribute", while toKeyValues writes it
	 * under "directionsTimeAttributeName".
	 */
	private String directionsTimeAttributeName = null;

	public NAFeatures getStops() {
		return this.stops;
	}

	/**
	 * Stored as given; the stops are checked only later, in toKeyValues.
	 */
	public void setStops(NAFeatures stops) {
		this.stops = stops;
	}

	public boolean getReturnDirections() {
		return this.returnDirections;
	}

	public void setReturnDirections(boolean returnDirections) {
		this.returnDirections = returnDirections;
	}

	public boolean getReturnRoutes() {
		return this.returnRoutes;
	}

	public void setReturnRoutes(boolean returnRoutes) {
		this.returnRoutes = returnRoutes;
	}

	public boolean getReturnStops() {
		return this.returnStops;
	}

	public void setReturnStops(boolean returnStops) {
		this.returnStops = returnStops;
	}

	public Boolean getIgnoreInvalidLocations() {
		return this.ignoreInvalidLocations;
	}

	public void setIgnoreInvalidLocations(Boolean ignoreInvalidLocations) {
		this.ignoreInvalidLocations = ignoreInvalidLocations;
	}

	public Boolean getFindBestSequence() {
		return this.findBestSequence;
	}

	public void setFindBestSequence(Boolean findBestSequence) {
		this.findBestSequence = findBestSequence;
	}

	public Boolean getPreserveFirstStop() {
		return this.preserveFirstStop;
	}

	public void setPreserveFirstStop(Boolean preserveFirstStop) {
		this.preserveFirstStop = preserveFirstStop;
	}

	public Boolean getPreserveLastStop() {
		return this.preserveLastStop;
	}

	public void setPreserveLastStop(Boolean preserveLastStop) {
		this.preserveLastStop = preserveLastStop;
	}

	public Boolean getUseTimeWindows() {
		return this.useTimeWindows;
	}

	public void setUseTimeWindows(Boolean useTimeWindows) {
		this.useTimeWindows = useTimeWindows;
	}

	public Long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public String getDirectionsLanguage() {
		return this.directionsLanguage;
	}

	public void setDirectionsLanguage(String directionsLanguage) {
		this.directionsLanguage = directionsLanguage;
	}

	public DirectionsOutputType getDirectionsOutputType() {
		return this.directionsOutputType;
	}

	public void setDirectionsOutputType(DirectionsOutputType type) {
		this.directionsOutputType = type;
	}

	public String getDirectionsStyleName() {
		return this.directionsStyleName;
	}

	public void setDirectionsStyleName(String directionsStyleName) {
		this.directionsStyleName = directionsStyleName;
	}

	public DirectionsLengthUnit getDirectionsLengthUnits() {
		return this.directionsLengthUnits;
	}

	public void setDirectionsLengthUnits(DirectionsLengthUnit unit) {
		this.directionsLengthUnits = unit;
	}

	public String getDirectionsTimeAttributeName() {
		return this.directionsTimeAttributeName;
	}

	public void setDirectionsTimeAttributeName(String directionsTimeAttributeName) {
		this.directionsTimeAttributeName = directionsTimeAttributeName;
	}

	/**
	 * Builds the request map: checks the stops first, then adds the route keys to the base map.
	 * Throws IllegalArgumentException before anything is added if the stops are missing or fail
	 * the check.
	 */
	@Override
	public Map<String, String> toKeyValues()
				throws IOException
			{
		Map<String,String> keyValuePair = getKeyValues();
		// Null stops take the else branch at the end and throw the same message as stops that fail
		// the check.
		if ( this.stops != null )
		{
			boolean valideNAFeature = false;
			// Matches the exact runtime class name, so a subclass of either NAFeatures type, or
			// any other NAFeatures type, leaves the flag false and is rejected.
			if((this.stops.getClass().toString()).equals("class com.esri.core.tasks.ags.na.NAFeaturesAsLayer"))
			{
				String layerName = ((NAFeaturesAsLayer)this.stops).getLayerName(); 
				// A layer source is accepted as long as its layer name is non-empty; how many
				// stops the layer holds is not checked here.
				if (layerName != null && !layerName.isEmpty())
					if(layerName.length() > 0)
						valideNAFeature = true;
				
			}	

			else if((this.stops.getClass().toString()).equals("class com.esri.core.tasks.ags.na.NAFeaturesAsFeature"))
			{

				String url = ((NAFeaturesAsFeature)this.stops).getURL();
				List<Graphic> features = ((NAFeaturesAsFeature)this.stops).getFeatures(); 
				// A feature source passes this gate with a non-empty URL or with two or more
				// features. For example, no URL and one feature fails, while no URL and two
				// features goes on to the geometry check.
				if ((url != null && !url.isEmpty() && url.length() > 0) || (features != null && !features.isEmpty() && features.size() >=2))
				{
					boolean allPointFeatures = true;
					// The point check runs only when there are features, so a URL with a null or
					// empty feature list is accepted. If a URL is given along with features, those
					// features must still all be points.
					if (features != null && !features.isEmpty())
					{
						for (Graphic f: features) {
							// One non-point geometry, such as a polyline among points, rejects the
							// whole set and stops the loop early.
							if (f.getGeometry().getType() != Geometry.Type.POINT) {
								allPointFeatures = false;
								break;
							}
						}
					}

					if (allPointFeatures)
						valideNAFeature = true;
				}
			}

			if(!valideNAFeature)
				throw new IllegalArgumentException(
						"Invalid stops. Need at least two stops in order to perform route solving");
			

		
			// The stops go in as their own JSON text, built by toJson.
			keyValuePair.put("stops", this.stops.toJson());
			keyValuePair.put("returnDirections", Boolean.toString(this.returnDirections));
			keyValuePair.put("returnRoutes", Boolean.toString(this.returnRoutes));
			keyValuePair.put("returnStops", Boolean.toString(this.returnStops));

			if ( this.ignoreInvalidLocations != null )
				keyValuePair.put("ignoreInvalidLocations", this.ignoreInvalidLocations.toString());

			// outputLineType is inherited, and it is sent under the key "outputLines"; both null
			// and SERVER_DEFAULT leave the key out.
			if (this.outputLineType != null && this.outputLineType != NAOutputLine.SERVER_DEFAULT)
				keyValuePair.put("outputLines", this.outputLineType.toString());
			
			if (this.findBestSequence != null)
				keyValuePair.put("findBestSequence", this.findBestSequence.toString());
			if (this.preserveFirstStop != null)
				keyValuePair.put("preserveFirstStop", this.preserveFirstStop.toString());
			if (this.preserveLastStop != null)
				keyValuePair.put("preserveLastStop", this.preserveLastStop.toString());
			if (this.useTimeWindows != null)
				keyValuePair.put("useTimeWindows", this.useTimeWindows.toString());
			if (this.startTime != null)
				keyValuePair.put("startTime", this.startTime.toString());

			// An empty string is treated like null, so the key is omitted. The same rule holds for
			// the style name and the time attribute name below.
			if (this.directionsLanguage != null && this.directionsLanguage.length() > 0)
				keyValuePair.put("directionsLanguage", this.directionsLanguage);
		
			// Written unconditionally, without the null check the other enum settings get.
			keyValuePair.put("directionsOutputType", this.directionsOutputType.toString());

			if (this.directionsStyleName != null
					&& this.directionsStyleName.length() > 0)
				keyValuePair.put("directionsStyleName", this.directionsStyleName);
			if (this.directionsLengthUnits != null && this.directionsLengthUnits != DirectionsLengthUnit.SERVER_DEFAULT)
				keyValuePair.put("directionsLengthUnits", this.directionsLengthUnits.toString());
			if (this.directionsTimeAttributeName != null && this.directionsTimeAttributeName.length() > 0)
				keyValuePair.put("directionsTimeAttributeName", this.directionsTimeAttributeName);
		}
		else
			throw new IllegalArgumentException("Invalid stops. Need at least two stops in order to perform route solving");
		// The returned map is the one from getKeyValues with the route keys added, not a copy made
		// here.
		return	keyValuePair;
			}

	/**
	 * Reads one JSON object into a new RouteParameters. Returns null when
	 * JsonUtil.startsWithObject reports that the input does not start with an object. Stops and
	 * the return flags are not read, so they keep their defaults.
	 */
	public static RouteParameters fromJson(JsonParser jsonParser)
				throws IOException
			{
		RouteParameters params = null;
		if (JsonUtil.startsWithObject(jsonParser)) {
			params = new RouteParameters();
			// Each pass sees a field name token. The next call moves to that field's value, so
			// every branch below reads its value from the current token.
			while (jsonParser.nextToken() != JsonToken.END_OBJECT)
			{
				String name = jsonParser.getCurrentName();
				jsonParser.nextToken();
				if ("impedance".equals(name)) {
					// A JSON null gives null for this and every other nullable field below.
					params.impedance = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText());
				} else if ("restrictions".equals(name)) {
					params.restrictions = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : BaseParameters.parseStringArray(jsonParser));
				} else if ("ignoreInvalidLocations".equals(name)) {
					params.ignoreInvalidLocations = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Boolean.valueOf(jsonParser.getBooleanValue()));
				} else if ("restrictUTurns".equals(name)) {
					params.restrictUTurns = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : UTurnRestriction.get(jsonParser.getText()));
				} else if ("accumulateAttributeNames".equals(name)) {
					params.accumulateAttributeNames = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : BaseParameters.parseStringArray(jsonParser));
				} else if ("attributeParameterValues".equals(name)) {
					if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
						params.attributeParameterValues = null;
					} else {
						List<AttributeParameterValue> arrList = new ArrayList<AttributeParameterValue>();
						// A value that is neither null nor an array adds nothing to the list, so
						// it ends up as null as well.
						if ( jsonParser.getCurrentToken() == JsonToken.START_ARRAY)
							while (jsonParser.nextToken() != JsonToken.END_ARRAY)
								arrList.add(AttributeParameterValue.fromJson(jsonParser));
						AttributeParameterValue[] arr = new AttributeParameterValue[arrList.size()];
						// An empty array such as [] is stored as null rather than as a zero-length
						// array.
						params.attributeParameterValues = ((arrList.isEmpty()) ? null : arrList.toArray(arr));
					}
				} else if ("outputSpatialReference".equals(name)) {
					params.outputSpatialReference = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : SpatialReference.fromJson(jsonParser));
				} else if ("useHierarchy".equals(name)) {
					params.useHierarchy = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Boolean.valueOf(jsonParser.getBooleanValue()));
				} else if ("findBestSequence".equals(name)) {
					params.findBestSequence = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Boolean.valueOf(jsonParser.getBooleanValue()));
				} else if ("startTime".equals(name)) {
					params.startTime = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getLongValue()));
				} else if ("useTimeWindows".equals(name)) {
					params.useTimeWindows = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Boolean.valueOf(jsonParser.getBooleanValue()));
				} else if ("preserveFirstStop".equals(name)) {
					params.preserveFirstStop = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Boolean.valueOf(jsonParser.getBooleanValue()));
				} else if ("preserveLastStop".equals(name)) {
					params.preserveLastStop = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Boolean.valueOf(jsonParser.getBooleanValue()));
				} else if ("outputLineType".equals(name)) {
					// Read from the key "outputLineType", though toKeyValues writes this field as
					// "outputLines".
					params.outputLineType = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : NAOutputLine.get(jsonParser.getText()));
				} else if ("directionsLanguage".equals(name)) {
					params.directionsLanguage = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText());
				} else if ("directionsLengthUnits".equals(name)) {
					// The text goes through DirectionsLengthUnit.get.
					params.directionsLengthUnits = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : DirectionsLengthUnit.get(jsonParser.getText()));
				} else if ("directionsTimeAttribute".equals(name)) {
					params.directionsTimeAttributeName = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText());
				}else {
					// unrecognized field: skip its value
					jsonParser.skipChildren();
				}

			}
		}
		// Null only when the input did not start with an object.
		return params;
			}

	/**
	 * Mixes each field into a running value with the multiplier 31, in the same field set that
	 * equals compares, so equal instances get equal hashes.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// Arrays.hashCode is used for the string arrays, so arrays with the same contents hash
		// alike.
		result = prime * result + Arrays.hashCode(this.accumulateAttributeNames);
		result = prime * result + (this.attributeParameterValues == null ? 0
				: this.attributeParameterValues.hashCode());
		result = prime * result + (this.travelMode == null ? 0 : this.travelMode.hashCode());
		result = prime * result
				+ (this.directionsLanguage == null ? 0 : this.directionsLanguage.hashCode());
		result = prime * result
				+ (this.directionsLengthUnits == null ? 0 : this.directionsLengthUnits.hashCode());
		result = prime * result
				+ (this.directionsOutputType == null ? 0 : this.directionsOutputType.hashCode());
		result = prime * result
				+ (this.directionsStyleName == null ? 0 : this.directionsStyleName.hashCode());
		result = prime * result
				+ (this.directionsTimeAttributeName == null ? 0 : this.directionsTimeAttributeName.hashCode());
		result = prime * result
				+ (this.findBestSequence == null ? 0 : this.findBestSequence.hashCode());
		result = prime * result + (this.ignoreInvalidLocations == null ? 0 : this.ignoreInvalidLocations.hashCode());
		result = prime * result + (this.impedance == null ? 0 : this.impedance.hashCode());
		result = prime * result + (this.outputSpatialReference == null ? 0 : this.outputSpatialReference.hashCode());
		result = prime * result + (this.pointBarriers == null ? 0 : this.pointBarriers.hashCode());
		result = prime * result + (this.travelDirection == null ? 0 : this.travelDirection.hashCode());
		result = prime * result + (this.outputLineType == null ? 0 : this.outputLineType.hashCode());
		result = prime * result + (this.polygonBarriers == null ? 0 : this.polygonBarriers.hashCode());
		result = prime * result + (this.lineBarriers == null ? 0 : this.lineBarriers.hashCode());
		result = prime * result + (this.preserveFirstStop == null ? 0 : this.preserveFirstStop.hashCode());
		result = prime * result + (this.preserveLastStop == null ? 0 : this.preserveLastStop.hashCode());
		result = prime * result + (this.restrictUTurns == null ? 0 : this.restrictUTurns.hashCode());
		result = prime * result + Arrays.hashCode(this.restrictions);
		// The booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode
		// uses. For example, with result at 5, true gives 31*5+1231 = 1386.
		result = prime * result + (this.returnZ ? 1231 : 1237);
		result = prime * result + (this.returnDirections ? 1231 : 1237);
		result = prime * result + (this.ignoreBarriers ? 1231 : 1237);
		result = prime * result + (this.findAlternates ? 1231 : 1237);
		result = prime * result + (this.returnRoutes ? 1231 : 1237);
		result = prime * result + (this.returnStops ? 1231 : 1237);
		result = prime * result + (this.outputPolylines ? 1231 : 1237);
		result = prime * result + (this.startTime == null ? 0 : this.startTime.hashCode());
		result = prime * result + (this.stops == null ? 0 : this.stops.hashCode());
		result = prime * result + (this.useHierarchy == null ? 0 : this.useHierarchy.hashCode());
		result = prime * result
				+ (this.useTimeWindows == null ? 0 : this.useTimeWindows.hashCode());

		return result;
	}

	/**
	 * Compares field by field and returns false at the first difference. Nullable fields are equal
	 * when both are null or when equals holds.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance is never equal to a
		// RouteParameters.
		if (getClass() != obj.getClass())
			return false;
		RouteParameters other = (RouteParameters) obj;
		if(!Arrays.equals(this.accumulateAttributeNames, other.accumulateAttributeNames))
			return false;
		if (this.attributeParameterValues == null)
		{
			if (other.attributeParameterValues != null)
				return false;
		}
		else if (!this.attributeParameterValues.equals(other.attributeParameterValues))
			return false;
		if (this.travelMode == null)
		{
			if (other.travelMode != null)
				return false;
		}
		else if (!this.travelMode.equals(other.travelMode))
			return false;
	
		if (this.directionsLanguage == null)
		{
			if (other.directionsLanguage != null)
				return false;
		}
		else if (!this.directionsLanguage.equals(other.directionsLanguage))
			return false;
		// The enum-typed settings are compared by reference, which also covers the cases where one
		// or both are null.
		if(this.directionsLengthUnits != other.directionsLengthUnits)
			return false;
		if(this.directionsOutputType != other.directionsOutputType)
			return false;

		if (this.directionsStyleName == null)
		{
			if (other.directionsStyleName != null)
				return false;
		}
		else if (!this.directionsStyleName.equals(other.directionsStyleName))
			return false;
		if (this.directionsTimeAttributeName == null)
		{
			if (other.directionsTimeAttributeName != null)
				return false;
		}
		else if (!this.directionsTimeAttributeName.equals(other.directionsTimeAttributeName))
			return false;
		if (this.findBestSequence == null)
		{
			if (other.findBestSequence != null)
				return false;
		}
		else if (!this.findBestSequence.equals(other.findBestSequence))
			return false;
		if (this.ignoreInvalidLocations == null)
		{
			if (other.ignoreInvalidLocations != null)
				return false;
		}
		else if (!this.ignoreInvalidLocations.equals(other.ignoreInvalidLocations))
			return false;
		if (this.impedance == null)
		{
			if (other.impedance != null)
				return false;
		}
		else if (!this.impedance.equals(other.impedance))
			return false;
		if (this.outputSpatialReference == null)
		{
			if (other.outputSpatialReference != null)
				return false;
		}
		else if (!this.outputSpatialReference.equals(other.outputSpatialReference))
			return false;
		if (this.pointBarriers == null)
		{
			if (other.pointBarriers != null)
				return false;
		}
		else if (!this.pointBarriers.equals(other.pointBarriers))
			return false;
		if (this.travelDirection != other.travelDirection)
			return false;
		if (this.outputLineType != other.outputLineType)
			return false;
		if (this.polygonBarriers == null)
		{
			if (other.polygonBarriers != null)
				return false;
		}
		else if (!this.polygonBarriers.equals(other.polygonBarriers))
			return false;
		if (this.lineBarriers == null)
		{
			if (other.lineBarriers != null)
				return false;
		}
		else if (!this.lineBarriers.equals(other.lineBarriers))
			return false;
		if (this.preserveFirstStop == null)
		{
			if (other.preserveFirstStop != null)
				return false;
		}
		else if (!this.preserveFirstStop.equals(other.preserveFirstStop))
			return false;
		if (this.preserveLastStop == null)
		{
			if (other.preserveLastStop != null)
				return false;
		}
		else if (!this.preserveLastStop.equals(other.preserveLastStop))
			return false;

		if (this.restrictUTurns != other.restrictUTurns)
			return false;
		// Arrays.equals compares contents, and treats two null arrays as equal.
		if (!Arrays.equals(this.restrictions, other.restrictions))
			return false;

		if (this.returnZ != other.returnZ)
			return false;
		if (this.returnDirections != other.returnDirections)
			return false;
		if (this.ignoreBarriers != other.ignoreBarriers)
			return false;
		if (this.findAlternates != other.findAlternates)
			return false;
		if (this.returnRoutes != other.returnRoutes)
			return false;
		if (this.returnStops != other.returnStops)
			return false;
		if (this.outputPolylines != other.outputPolylines)
			return false;

		if (this.startTime == null)
		{
			if (other.startTime != null)
				return false;
		}
		else if (!this.startTime.equals(other.startTime))
			return false;
		if (this.stops == null)
		{
			if (other.stops != null)
				return false;
		}
		else if (!this.stops.equals(other.stops))
			return false;
		if (this.useHierarchy == null)
		{
			if (other.useHierarchy != null)
				return false;
		}
		else if (!this.useHierarchy.equals(other.useHierarchy))
			return false;
		// Same outcome as the null checks above: differing references are still equal when both
		// are non-null and equals holds.
		if (this.useTimeWindows != other.useTimeWindows ) {
			if (this.useTimeWindows == null || other.useTimeWindows == null) {
				return false;
			}
			if (!this.useTimeWindows.equals(other.useTimeWindows))
				return false;
		}
		
		return true;
	}
}
