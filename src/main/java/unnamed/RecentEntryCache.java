package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecentEntryCache extends LinkedHashMap<String, com.esri.core.internal.value.t> {

    private static final long serialVersionUID = 1L;

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<String, com.esri.core.internal.value.t> eldest) {
        // Holds at most five entries. Inserting a sixth evicts the oldest inserted entry.
        return this.size() > 5;
    }

}
