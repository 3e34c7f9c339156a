package unnamed;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * An Identify task operates on a REST endpoint of a MapServer. It uses an
 * IdentifyParams object to perform an Identify task on a map service. The
 * IdentifyParams defines the parameters like Geometry, Layer Ids, etc. for the
 * identify task operations.
 */
public final class IdentifyParams extends com.esri.core.internal.tasks.TaskParameters
{
	private static final long serialVersionUID = 1L;

	/**
	 * A geometry defining the location of the map point(s) to interrogate.
	 */
	Geometry geometry;

	/**
	 * The extent (bounding box) of map displayed in the client at the time the
	 * identify operation is performed.
	 */
	Envelope extent;

	/**
	 * The spatial reference of geometries.
	 */
	SpatialReference spatialReference;

	/**
	 * An array of IDs corresponding to the map layers to be considered in the
	 * identify operation.
	 */
	int[] layerIds;

	/**
	 * The output format of the result.
	 */
	String format = "json";

	/**
	 * The option to filter layers of interest relative to the set of layers
	 * visible in the map extent.
	 * 
	 * The default is 0 (all); 1 selects visible and 2 top layers.
	 */
	int layerOption = 0;
	
	/**
	 * This option specifies an integer value of width in pixels for the image
	 * display parameter.
	 */
	int imageWidth = 0;
	
	/**
	 * This option specifies an integer value of height in pixels for the image
	 * display parameter.
	 */
	int imageHeight = 0;
	
	/**
	 * This option specifies an integer value of dots-per-inch for the image
	 * display parameter.
	 */
	int dpi = 0;

	/**
	 * Specifies the tolerance in pixels around the identify geometry to
	 * identify features when map service returns features or attributes. The
	 * default value is 5 for tolerance.
	 */
	int tolerance = 5;
	
	/**
	 * Determines whether the feature geometry is returned in the result. The
	 * default is true.
	 */
	boolean returnGeometry = true;
	
	/**
	 * This option allows a user to specify the maximum allowed length in
	 * pixels for generalizing geometries returned from the identify operation.
	 */
	double maxAllowableOffset = 0;
	
	/**
	 * Determines whether the output geometry contains Z values. The default is
	 * false.
	 */
	boolean returnZ = false;
	
	/**
	 * Determines whether the output geometry contains M values. The default is
	 * false.
	 */
	boolean returnM = false;
	
	/**
	 * Maps a layer ID string to its definition expression; it is sent as a JSON object.
	 */
	HashMap<String, String> layerDefs = new HashMap<String, String>();


	/**
	 * Gets the geometry of the identify operation.
	 * @return The geometry defining the location of the map point(s) to interrogate.
	 */
	public final Geometry getGeometry() {
		return geometry;
	}
	
	
	/**
	 * Gets the extent of the identify operation.
	 * @return The extent of map in the client at the time of the identify operation.
	 */
	public final Envelope getExtent() {
		return extent;
	}
	
	
	/**
	 * Gets the layer Ids of the identify operation.
	 * @return The layer Ids of the identify operation.
	 */
	public final int[] getLayerIds() {
		return layerIds;
	}
	
	
	/**
	 * Gets the width of the identify operation.
	 * @return The width of the identify operation.
	 */
	public final int getImageWidth() {
		return imageWidth;
	}
	
	
	/**
	 * Gets the height of the identify operation.
	 * @return The height of the identify operation.
	 */
	public final int getImageHeight() {
		return imageHeight;
	}
	
	
	/**
	 * Gets the DPI of the identify operation.
	 * @return The DPI of the identify operation.
	 */
	public final int getDpi() {
		return dpi;
	}
	
	
	/**
	 * Gets the layer options of the identify operation.
	 * @return The layer options of the identify operation.
	 */
	public final int getLayerOption() {
		return layerOption;
	}
	
	
	/**
	 * Gets the tolerance of the identify operation.
	 * @return The tolerance of the identify operation.
	 */
	public final int getTolerance() {
		return tolerance;
	}
	
	
	/**
	 * Determines whether the geometry of the identify result is returned.
	 * @return the flag indicating whether the geometry of the identify result is returned.
	 */
	public final boolean isReturnGeometry() {
		return returnGeometry;
	}
	
	
	/**
	 * Get the layer definitions of the identify operation.
	 * @return The layer definitions of the identify operation.
	 */
	public final HashMap<String, String> getLayerDefs() {
		return layerDefs;
	}
	
	
	/**
	 * Sets the layer definitions of the identify operation.
	 * @param layerDefs The new layer definitions.
	 */
	public final void setLayerDefs(HashMap<String, String> layerDefs) {
		this.layerDefs = layerDefs;
	}
	
	
	/**
	 * Sets the returnGeometry flag of the identify operation.
	 * @param returnGeometry a flag indicating whether the geometry of the identify result is returned.
	 */
	public final void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}
	
	
	/**
	 * Sets the layer options of the identify operation.
	 * @param layerOption The new layer options of the identify operation.
	 */
	public final void setLayerOption(int layerOption) {
		this.layerOption = layerOption;
	}
	
	
	/**
	 * Sets the tolerance of the identify operation.
	 * @param tolerance The new tolerance of the identify operation.
	 */
	public final void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}
	
	
	/**
	 * Sets the geometry of the identify operation.
	 * @param geometry The new geometry of the identify operation.
	 */
	public final void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}
	
	
	/**
	 * Sets the map extent of the identify operation.
	 * @param extent The extent of the identify operation.
	 */
	public final void setExtent(Envelope extent) {
		this.extent = extent;
	}
	
	
	/**
	 * Sets the layer Ids of the identify operation.
	 * @param layerIds The new layer Ids of the identify operation.
	 */
	public final void setLayerIds(int[] layerIds) {
		this.layerIds = layerIds;
	}
	
	
	/**
	 * Sets the image width of the identify operation.
	 * @param imageWidth The new image width of the identify operation.
	 */
	public final void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
	
	
	/**
	 * Sets the image height of the identify operation.
	 * @param imageHeight The new image height of the identify operation.
	 */
	public final void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	
	
	/**
	 * Sets the DPI of the identify operation.
	 * @param dpi The DPI of the identify operation.
	 */
	public final void setDpi(int dpi) {
		this.dpi = dpi;
	}
	
	
	/**
	 * Gets the spatial reference of the identify operation.
	 * @return The spatial reference of the identify operation.
	 */
	public final SpatialReference getSpatialReference() {
		return spatialReference;
	}
	

	/**
	 * Gets the max allowable offset of the identify operation.
	 * @return The max allowable offset of the identify operation.
	 */
	public final double getMaxAllowableOffset() {
		return maxAllowableOffset;
	}
	
	
	/**
	 * Sets the max allowable offset of the identify operation.
	 * @param maxAllowableOffset The max allowable offset of the identify operation.
	 */
	public final void setMaxAllowableOffset(double maxAllowableOffset) {
		this.maxAllowableOffset = maxAllowableOffset;
	}
	
	
	/**
	 * Sets the spatial reference of the identify operation.
	 * @param spatialReference The spatial reference of the identify operation.
	 */
	public final void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}


	/**
	 * Validates the parameter for the identify operation.
	 * @throws EsriServiceException if invalid geometry, extent, image dimension or DPI.
	 */
	@Override
	public final boolean hasParams()	{
		// Never returns false: it either throws or returns true. It requires a geometry, an
		// extent, and width, height and DPI all above 0.
		if (geometry != null) {
			if (extent == null) {
				throw new EsriServiceException("An extent must be provided to the identify task.");
			}
			else if (imageHeight <= 0 || imageWidth <= 0 || dpi <= 0) {
				throw new EsriServiceException("Height, width and Dot-per-inch (DPI) values must be greater than 0.");
			}
		}
		else {
			throw new EsriServiceException("A geometry must be provided to the identify task.");
		}
		
		return true;
	}


	@Override
	public final Map<String, String> generateParams()
	{
		// A LinkedHashMap keeps the request parameters in the order they are put.
		Map<String, String> qparam = new LinkedHashMap<String, String>();
		
		qparam.put("f", format);
		
		String layerOptionStr = "all";
		// Values other than 0, 1 and 2 fall back to "all".
		switch (layerOption) {
		case 0:
			layerOptionStr = "all";
			break;

		case 1:
			layerOptionStr = "visible";
			break;

		case 2:
			layerOptionStr = "top";
			break;
		
		default:
			break;
		}
		
		// Example: layerIds {0, 3, 12} with option 1 gives "[0, 3, 12]", then "[0,3,12]", then
		// "0,3,12", then "visible:0,3,12". A null or empty array sends only "visible".
		if (layerIds != null && layerIds.length > 0) {
			String ids = Arrays.toString(layerIds);
			// only need the commas
			ids = ids.replaceAll(" ", "");
			// strip off the extra [] around the array
			String layersStr = ids.substring(1, ids.length() - 1);
			// build the layers string.
			layersStr = String.format("%1$s:%2$s", layerOptionStr, layersStr);
			qparam.put("layers", layersStr);
		}
		else {
			qparam.put("layers", layerOptionStr);
		}
		
		//set geometry type
		qparam.put("geometryType", com.esri.core.internal.util.JsonUtil.geometryTypeToString(geometry.getType()));
		
		// Geometry and extent are both written with the same spatialReference. If writing the
		// geometry throws, mapExtent is not attempted either, and neither key is sent. The
		// geometryType line above relies on geometry being non-null, as hasParams() requires.
		try
		{
			String geoStr = GeometryEngine.geometryToJson(spatialReference, geometry);
			qparam.put("geometry", geoStr);
			
			geoStr = GeometryEngine.geometryToJson(spatialReference, extent);
			qparam.put("mapExtent", geoStr);
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only positive spatial reference IDs are sent as "sr".
		if (spatialReference != null && spatialReference.getID() > 0) {
			qparam.put("sr", Integer.toString(spatialReference.getID()));
		}
		
		qparam.put("tolerance", Integer.toString(tolerance));
		
		// Example: 800 by 600 at 96 DPI gives "800,600,96".
		String displayStr = String.format("%1$d,%2$d,%3$d", imageWidth, imageHeight, dpi);
		qparam.put("imageDisplay", displayStr);
		
		// Example output: {"0":"POP > 1000"}. The key order follows the HashMap and is
		// unspecified. A null or empty map sends no layerDefs, and so does a generation error.
		if (layerDefs != null && layerDefs.size() > 0) {
			//try using JsonGenerator
			String defs = null;

			StringWriter writer = new StringWriter();
			JsonGenerator jsonGen = null;
			
			try {
				jsonGen = com.esri.core.internal.util.JsonUtil.createGenerator(writer);
				jsonGen.writeStartObject();
				
				for (String layerID : layerDefs.keySet()) {
					String def = layerDefs.get(layerID);
					jsonGen.writeStringField(layerID, def);
				}
				
				jsonGen.writeEndObject();
				jsonGen.close();

				defs = writer.toString();
				qparam.put("layerDefs", defs);
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		qparam.put("returnGeometry", Boolean.toString(returnGeometry));
		
		// The default of 0 omits the parameter, and so does any negative value.
		if (maxAllowableOffset > 0)	{
			qparam.put("maxAllowableOffset", Double.toString(maxAllowableOffset));
		}
		
		// Putting the same key again replaces its value but keeps its first position in the map's
		// order.
		qparam.put("returnGeometry", Boolean.toString(returnGeometry));		
		qparam.put("returnZ", Boolean.toString(returnZ));
		qparam.put("returnM", Boolean.toString(returnM));
		
		return qparam;
	}

}
