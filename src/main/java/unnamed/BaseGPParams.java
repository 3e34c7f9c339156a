package unnamed;

import java.util.Map;

/**
 * generateParams() always returns null and hasParams() always returns true here.
 */
class BaseGPParams extends com.esri.core.internal.tasks.TaskParameters {

    private static final long serialVersionUID = 1L;

    @Override
    public Map<String, String> generateParams() {
        return null;
    }

    @Override
    public boolean hasParams() {
        return true;
    }
}
