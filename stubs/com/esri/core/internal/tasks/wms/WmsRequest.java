// Stand-in for the mapping library's base of WMS requests: the service address, the request name
// and the version, sent as SERVICE, REQUEST and VERSION.
package com.esri.core.internal.tasks.wms;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class WmsRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String request;
    private String url;
    protected String version;

    protected WmsRequest(String request) {
        this.request = request;
    }

    public String getUrl() {
        return url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("SERVICE", "WMS");
        params.put("REQUEST", request);
        if (version != null)
            params.put("VERSION", version);
        return params;
    }

    public abstract boolean isValid();
}
