// Stand-in for the mapping library's layer drawn from service tiles: only the members this project's classes use.
package com.esri.android.map;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.TileLoadTask;

public abstract class TiledServiceLayer extends Layer {
    // keys of the tile requests under way; each key starts with the url hash code
    public final Set<String> pending = ConcurrentHashMap.newKeySet();
    // tiles received, by key
    private final Map<String, byte[]> tiles = new ConcurrentHashMap<String, byte[]>();

    protected TiledServiceLayer(String url) {
        setUrl(url);
    }

    private String key(int level, int column, int row) {
        return getUrlHashCode() + "/" + level + "/" + column + "/" + row;
    }

    // The stand-in services serve no tiles.
    public byte[] getTile(int level, int column, int row) throws Exception {
        return null;
    }

    // Asks for a tile once: a request already under way is not repeated.
    public void requestTile(int level, int column, int row) {
        String key = key(level, column, row);
        if (pending.add(key)) {
            getPoolExecutor().submit(new TileLoadTask(this, key, level, column, row));
        }
    }

    // keeps a received tile; an empty one marks a tile the service does not have
    public void putTile(int level, int column, int row, byte[] tile) {
        tiles.put(key(level, column, row), tile);
    }
}
