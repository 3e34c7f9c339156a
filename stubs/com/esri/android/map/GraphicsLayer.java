// Stand-in for the mapping library's graphics layer: only the members this project's classes use.
// It keeps its graphics by id; drawing and screen hit tests are left out.
package com.esri.android.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GraphicsLayer extends Layer {
    private final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
    private final Set<Integer> hidden = new HashSet<Integer>();
    private int lastId = -1;

    // surfaceHandle: the native handle of the map surface; the stand-in draws nothing with it
    public GraphicsLayer(long surfaceHandle) {
    }

    public synchronized int addGraphic(Graphic graphic) {
        graphics.put(++lastId, graphic);
        return lastId;
    }

    public void addGraphics(Graphic[] graphics) {
        for (Graphic graphic : graphics) {
            addGraphic(graphic);
        }
    }

    public synchronized Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    // Unknown ids (such as -1) are ignored.
    public synchronized void updateGraphic(int id, Graphic graphic) {
        if (graphics.containsKey(id)) {
            graphics.put(id, graphic);
        }
    }

    public synchronized void updateGraphic(int id, Symbol symbol) {
        Graphic graphic = graphics.get(id);
        if (graphic != null) {
            graphics.put(id, new Graphic(graphic.getGeometry(), symbol, graphic.getAttributes(), null));
        }
    }

    public synchronized void updateGraphic(int id, Geometry geometry) {
        Graphic graphic = graphics.get(id);
        if (graphic != null) {
            graphics.put(id, new Graphic(geometry, graphic.getSymbol(), graphic.getAttributes(), null));
        }
    }

    // moves a graphic to a point
    public void moveGraphic(int id, Point point) {
        updateGraphic(id, point);
    }

    public synchronized void setGraphicVisible(int id, boolean visible) {
        if (visible) {
            hidden.remove(id);
        } else {
            hidden.add(id);
        }
    }

    // Nothing is drawn, so nothing lies under a screen position.
    public int[] getGraphicIDs(float x, float y, int tolerance) {
        // The library's layer returns the ids of the graphics within tolerance pixels of the
        // screen point, where this stub always returns an empty array.
        return new int[0];
    }

    protected synchronized Map<Integer, Graphic> getGraphics() {
        return graphics;
    }

    protected synchronized void removeGraphic(int id) {
        graphics.remove(id);
        hidden.remove(id);
    }

    protected synchronized void removeAll() {
        graphics.clear();
        hidden.clear();
    }

    public void recycle() {
        removeAll();
    }
}
