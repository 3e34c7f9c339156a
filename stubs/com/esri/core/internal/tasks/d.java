// Stand-in for the short-named form of the task parameters used by the identify and geoprocessing
// parameters: a() gives the request pairs, b() checks them.
package com.esri.core.internal.tasks;

import java.util.Map;

public abstract class d extends TaskParameters {
    private static final long serialVersionUID = 1L;

    public abstract Map<String, String> a();

    public abstract boolean b();

    @Override
    public Map<String, String> generateParams() {
        return a();
    }

    @Override
    public boolean hasParams() {
        return b();
    }
}
