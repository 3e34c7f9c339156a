package unnamed;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.portal.WebMapLayer;

public interface WebMapLoader {
	/**
	 * Loads one web map layer through the task and returns its value with credentials.
	 */
	public <T> WebMapLoadResult<T> loadLayer(ServiceTask<T> task, WebMapLayer info);
}
