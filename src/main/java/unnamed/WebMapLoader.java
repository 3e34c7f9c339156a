package unnamed;

import com.esri.core.internal.tasks.b_2;
import com.esri.core.portal.WebMapLayer;

public interface WebMapLoader {
	/**
	 * Loads one web map layer through the task and returns its value with credentials.
	 */
	public <T> WebMapLoadResult<T> loadLayer(b_2<T> task, WebMapLayer info);
}
