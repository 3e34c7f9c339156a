// Stand-in for the mapping library's page of portal query results.
package com.esri.core.portal;

import java.util.List;

public class PortalQueryResultSet<T> {
    private final PortalQueryParams query;
    private final PortalQueryParams nextQuery;
    private final int total;
    private final List<T> results;

    public PortalQueryResultSet(PortalQueryParams query, PortalQueryParams nextQuery, int total, List<T> results) {
        this.query = query;
        this.nextQuery = nextQuery;
        this.total = total;
        this.results = results;
    }

    public PortalQueryParams getQueryParams() {
        return query;
    }

    public PortalQueryParams getNextQueryParams() {
        return nextQuery;
    }

    public int getTotalResults() {
        return total;
    }

    public List<T> getResults() {
        return results;
    }
}
