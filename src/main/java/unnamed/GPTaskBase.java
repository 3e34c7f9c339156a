package unnamed;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPMessage;

/**
 * The GPTaskBase abstract class extends {@link ServiceTask} and validates the
 * geoprocessing task parameters.
 */
abstract class GPTaskBase<T> extends ServiceTask<T>
{
	private static final long serialVersionUID = 1L;

	protected GPMessage[] messages;

	/**
	 * Rejects null params and params whose hasParams() returns false. For GPTaskParams that happens only
	 * when the parameter list is null.
	 */
	public GPTaskBase(GPTaskParams params, String url, UserCredentials userCredentials)
	{
		super(params, url, userCredentials, null);
		if (params == null)
			throw new EsriServiceException("The geoprocess task requires input parameters");
		if (!params.hasParams())
			throw new EsriServiceException("The geoprocess task parameter validation fails");
	}
}
