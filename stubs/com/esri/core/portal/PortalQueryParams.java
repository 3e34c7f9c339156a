// Stand-in for the mapping library's portal query: a query text and a page (start, num).
package com.esri.core.portal;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortalQueryParams {
    private String query;
    private int start = 1;
    private int limit = 10;
    private boolean canSearchPublic = true;

    public PortalQueryParams() {
    }

    public PortalQueryParams(String query) {
        this.query = query;
    }

    public int getStartIndex() {
        return start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCanSearchPublic(boolean canSearchPublic) {
        this.canSearchPublic = canSearchPublic;
    }

    public boolean isCanSearchPublic() {
        return canSearchPublic;
    }

    /** The same query, its start moved to the next page. */
    public PortalQueryParams withNextStart(int nextStart) {
        PortalQueryParams next = new PortalQueryParams();
        next.query = query;
        next.start = nextStart;
        next.limit = limit;
        next.canSearchPublic = canSearchPublic;
        return next;
    }

    /** q, start and num; q limited to the organization when public content may not be searched. */
    public Map<String, String> generateRequestParams(String organizationId, boolean preVersion162) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String q = query;
        if (!canSearchPublic && organizationId != null) {
            String org = (preVersion162 ? "accountid:" : "orgid:") + organizationId;
            q = q == null ? org : "(" + q + ") AND " + org;
        }
        if (q != null)
            params.put("q", q);
        params.put("start", String.valueOf(start));
        params.put("num", String.valueOf(limit));
        return params;
    }
}
