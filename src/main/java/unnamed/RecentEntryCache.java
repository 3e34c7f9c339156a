/*
 * Keeps at most five cached entries: when an insertion pushes the size to six, the earliest
 * inserted entry is evicted.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecentEntryCache extends LinkedHashMap<String, com.esri.core.internal.value.CachedEntry> {

    private static final long serialVersionUID = 1L;

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<String, com.esri.core.internal.value.CachedEntry> eldest) {
        return this.size() > 5;
    }

}
