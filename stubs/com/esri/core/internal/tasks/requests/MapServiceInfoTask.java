// Stand-in for the mapping library's map service description request of web map loading:
// GET <service>?f=json, read as the service description.
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.value.MapServiceInfo;
import com.esri.core.io.UserCredentials;

import java.io.IOException;

public class MapServiceInfoTask extends ServiceTask<MapServiceInfo> {
    private static final long serialVersionUID = 1L;

    public MapServiceInfoTask(String url, UserCredentials credentials) {
        super(null, url, credentials, null);
    }

    @Override
    public MapServiceInfo execute() throws IOException {
        return MapServiceInfo.fromJson(JsonRequestHandler.getJson(serviceUrl, null, getCredentials()));
    }
}
