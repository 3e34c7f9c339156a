package unnamed;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.identify.IdentifyResult;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A Identify task operates on a REST endpoint of a MapServer. It executes a
 * Identify task to fetch information about an Identify request. The Identify
 * API is one of the ArcGIS Server REST API operations that supports inspecting
 * and interacting with the GIS resources. The Identify operation is performed
 * on a MapServer layer. The result of this operation includes an array of
 * feature & attributes. The feature has a geometry and a set of attributes
 * represented by identifyResults (each identifyResult object represents an
 * identified feature).
 * 
 */
public final class IdentifyTask extends ServiceTask<IdentifyResult[]>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Executes the identify task.
	 */
	@Override
	public final IdentifyResult[] execute() throws IOException {
		return fetchResults();
	}

	/**
	 * Construct Identify task with the given parameters and url.
	 * 
	 * @param params
	 *            The parameters for the identify task operation that defines
	 *            the identify geometry.
	 * @param url
	 *            The MapServer URL.
	 */
	private IdentifyTask(IdentifyParams params, String url, UserCredentials userCredentials)
	{
		super(params, url, userCredentials, null);
		if (params == null)
			throw new EsriServiceException("The identify task requires input parameters");
		
		// hasParams() throws EsriServiceException on invalid params, so its return value is not needed
		// here. Validation runs before the params are stored.
		params.hasParams();

		// set the query params to the base class
		setParameters(params);
	}

	/**
	 * The byte argument is ignored; it only gives this public constructor a distinct signature.
	 */
	public IdentifyTask(IdentifyParams params, String url, UserCredentials userCredentials, byte unused)
	{
		this(params, url, userCredentials);
	}

	/**
	 * Executes the identify task synchronously. The returned result is an array
	 * of IdentifyResult.
	 * 
	 * @return An array of IdentifyResult.
	 */
	public final IdentifyResult[] fetchResults() throws IOException {
		ArrayList<IdentifyResult> iresults = new ArrayList<IdentifyResult>();

		JsonParser parser = com.esri.core.internal.io.handler.JsonRequestHandler.getJson(serviceUrl + "/identify", getParameters().generateParams(),
				getCredentials());
		try {
			// The response must pass this check before the token walk below; otherwise no results are
			// read.
			if (!com.esri.core.internal.util.JsonUtil.startsWithObject(parser)) {
				throw new EsriServiceException("Unable to parse the Identify result Response.");
			}
			// Walks the top-level fields. Only "results" is read. Any other field's value is skipped
			// whole, so nested objects or arrays cannot throw off the walk.
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String fieldname = parser.getCurrentName();
				parser.nextToken();
				if ("results".equals(fieldname)) {
					// Each step lands on the start of one result object. IdentifyResult.a must consume
					// that object up to its end.
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						IdentifyResult result = new IdentifyResult();
						result = result.readJson(parser);
						iresults.add(result);
					}
				} else {
					parser.skipChildren();
				}
			}
		} finally {
			parser.close();
		}

		// Without a "results" field this returns an empty array, never null.
		return iresults.toArray(new IdentifyResult[0]);
	}

}
