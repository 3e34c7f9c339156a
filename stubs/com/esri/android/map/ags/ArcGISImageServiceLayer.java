// Stand-in for the mapping library's image service layer: only the members this project's classes use.
// Its init reads its service's description; its image is the service's exportImage, with the parameters' band ids.
package com.esri.android.map.ags;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ImageServiceParameters;

import java.util.HashMap;
import java.util.Map;

import unnamed.ImageLayerInitializer;

public class ArcGISImageServiceLayer extends DynamicLayer {
    private final ImageServiceParameters parameters;
    private final UserCredentials credentials;

    public ArcGISImageServiceLayer(String url, ImageServiceParameters parameters, UserCredentials credentials, boolean initialize) {
        super(url);
        this.parameters = parameters;
        this.credentials = credentials;
        if (initialize) {
            start();
        }
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new ImageLayerInitializer(this));
    }

    // reads the service's description
    @Override
    public void initLayer() {
        initService(credentials);
    }

    // the service's image of the extent (in the layer's reference) at the size, in the parameters' bands
    @Override
    public byte[] getImage(int width, int height, Envelope extent) throws Exception {
        Map<String, String> more = new HashMap<String, String>();
        int[] bandIds = parameters.getBandIds();
        if (bandIds != null && bandIds.length > 0) {
            StringBuilder ids = new StringBuilder();
            for (int id : bandIds) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            more.put("bandIds", ids.toString());
        }
        // Only the parameters' band ids reach this request. The library's layer also sends the
        // parameters' other settings, such as the mosaic and rendering rules.
        return fetchImage("exportImage", width, height, extent, more, credentials);
    }
}
