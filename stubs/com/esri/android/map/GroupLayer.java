// Stand-in for the mapping library's layer made of other layers: only the members this project's classes use.
package com.esri.android.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.GroupLayerInitRunnable;

public class GroupLayer extends Layer {
    private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }

    protected void removeAllLayers() {
        layers.clear();
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new GroupLayerInitRunnable(this));
    }
}
