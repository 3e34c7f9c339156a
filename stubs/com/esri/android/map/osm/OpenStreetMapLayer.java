// Stand-in for the mapping library's OpenStreetMap tile layer: only the members this project's classes use.
package com.esri.android.map.osm;

import com.esri.android.map.TiledServiceLayer;

import unnamed.OpenStreetMapLayerInitTask;

public class OpenStreetMapLayer extends TiledServiceLayer {

    public OpenStreetMapLayer(boolean initialize) {
        super(null);
        if (initialize) {
            start();
        }
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new OpenStreetMapLayerInitTask(this));
    }
}
