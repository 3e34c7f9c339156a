package unnamed;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.ags.geoprocessing.GPParameter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GPTaskParams provides the set of parameters for the execution of a geoprocessing task. 
 */
public final class GPTaskParams extends BaseGPParams {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Specifies the output spatial reference {@link SpatialReference} of 
	 * the geoprocessing result. The output will be projected to this spatial reference. 
	 */
	private SpatialReference outputSpatialReference;

	/**
	 * Specifies the processing spatial reference {@link SpatialReference} of 
	 * the geoprocessing task. 
	 */
	private SpatialReference processingSpatialReference;

	/**
	 * The interval in milliseconds between job status requests.
	 */
	private long timeoutMillis = 1000L;

	/**
	 * Whether the asynchronous execution mode is enabled for the geoprocessing task execution. 
	 */
	private boolean asyncEnabled = true;

	private boolean skipValidation = false;

	private boolean debugMode = false;

	private List<GPParameter> parameters;


	/**
	 * Constructor for GPTaskParams. 
	 */
	public GPTaskParams(List<GPParameter> parameters) {
		// The list is kept by reference. A null list makes hasParams() false, so GPTaskBase rejects it. An
		// empty list is accepted.
		this.parameters = parameters;
	}

	@Override
	public final Map<String, String> generateParams()
	{
		// A LinkedHashMap keeps the insertion order: task parameters in list order, then
		// env:outSR, then env:processSR. If two parameters share a name, the later one wins.
		HashMap<String, String> paramsMap = new LinkedHashMap<String, String>();

		for (GPParameter param : parameters) {
			// A parameter whose value generation throws fails the request, which is not sent
			// without it.
			try {
				paramsMap.put(param.getParamName(), param.generateValueParams());
			}
			catch (Exception ex) {
				throw new IllegalArgumentException("The geoprocess task parameter " + param.getParamName() + " cannot be sent", ex);
			}
		}

		// Only the numeric ID is sent. For example, ID 4326 becomes "4326".
		if (outputSpatialReference != null) {
			paramsMap.put("env:outSR", String.valueOf(outputSpatialReference.getID()));
		}

		if (processingSpatialReference != null) {
			paramsMap.put("env:processSR", String.valueOf(processingSpatialReference.getID()));
		}

		return paramsMap;
	}


	/**
	 * Returns true if the geoprocessing task parameters are valid.
	 * @return True if the parameters are valid; false otherwise.
	 */
	@Override
	public final boolean hasParams()
	{
		// Only checks that the list exists; an empty list counts as valid.
		return parameters != null;
	}


	/**
	 * Sets the output spatial reference of the geoprocessing task result.
	 * @param outputSpatialReference The new output spatial reference.
	 */
	public final void setOutputSpatialReference(SpatialReference outputSpatialReference) {
		this.outputSpatialReference = outputSpatialReference;
	}


	/**
	 * Sets the processing spatial reference of the geoprocessing task.
	 * @param processingSpatialReference The new processing spatial reference.
	 */
	public final void setProcessingSpatialReference(SpatialReference processingSpatialReference)
	{
		this.processingSpatialReference = processingSpatialReference;
	}


	/**
	 * Gets the interval between job status requests.	
	 * @return The interval in milliseconds between job status requests.
	 */
	public final long getTimeoutMillis() {
		// Used by the job polling loop as the wait between status requests, not as an overall
		// limit.
		return timeoutMillis;
	}

	/**
	 * Disables the asynchronous execution mode for the geoprocessing task execution. 
	 */
	public final void disableAsync() {
		// Nothing shown turns it back on, so once disabled it stays disabled for this instance.
		asyncEnabled = false;
	}


	/**
	 * Returns the asynchronous execution state setting for the geoprocessing task execution. 
	 * @return The asynchronous execution state setting for the geoprocessing task execution.
	 */
	public final boolean isAsyncEnabled() {
		return asyncEnabled;
	}
}
