// Stand-in for the mapping library's image service layer: only the members this project's classes use.
// Its init reads its service's description.
package com.esri.android.map.ags;

import com.esri.android.map.DynamicLayer;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ImageServiceParameters;

import unnamed.ImageLayerInitializer;

public class ArcGISImageServiceLayer extends DynamicLayer {
    private final ImageServiceParameters parameters;
    private final UserCredentials credentials;

    public ArcGISImageServiceLayer(String url, ImageServiceParameters parameters, UserCredentials credentials, boolean initialize) {
        super(url);
        this.parameters = parameters;
        this.credentials = credentials;
        if (initialize) {
            a();
        }
    }

    // starts the layer on its pool
    @Override
    public void a() {
        getPoolExecutor().submit(new ImageLayerInitializer(this));
    }

    // reads the service's description
    @Override
    public void initLayer() {
        initService(credentials);
    }
}
