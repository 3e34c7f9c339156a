package unnamed;

import java.util.Map;

/**
 * a() always returns null and b() always returns true here.
 */
class BaseGPParams extends com.esri.core.internal.tasks.d {

    private static final long serialVersionUID = 1L;

    @Override
    public Map<String, String> a() {
        return null;
    }

    @Override
    public boolean b() {
        return true;
    }
}
