// Stand-in for the mapping library's layer made of other layers: only the members this project's classes use.
package com.esri.android.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupLayer extends Layer {
    private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }
}
