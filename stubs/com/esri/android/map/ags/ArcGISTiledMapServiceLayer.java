// Stand-in for the mapping library's tiled map service layer: only the members this project's classes use,
// and the legend of its sub-layers (retrieveLegendInfo). Its init reads its service's description.
package com.esri.android.map.ags;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.internal.tasks.requests.TileKey;
import com.esri.core.internal.tasks.requests.TileTask;
import com.esri.core.io.UserCredentials;

import unnamed.TiledLayerInitializer;

public class ArcGISTiledMapServiceLayer extends TiledServiceLayer {
    // ETag of the service's blank tile
    public String blankTileEtag;
    private final UserCredentials credentials;

    public ArcGISTiledMapServiceLayer(String url, UserCredentials credentials, boolean initialize) {
        super(url);
        this.credentials = credentials;
        if (initialize) {
            start();
        }
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new TiledLayerInitializer(this));
    }

    // reads the service's description
    @Override
    public void initLayer() {
        initService(credentials);
    }

    // fetches <url>/tile/<level>/<row>/<column>
    @Override
    public byte[] getTile(int level, int column, int row) throws Exception {
        return new TileTask(new TileKey(level, column, row), getUrl(), credentials).execute();
    }

    // the service's sub-layers with their legends
    public ArcGISLayerInfo[] retrieveLegendInfo() throws Exception {
        return ArcGISLayerInfo.retrieveLegend(getUrl(), credentials);
    }
}
