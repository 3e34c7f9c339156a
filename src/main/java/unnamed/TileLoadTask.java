/*
 * Fetches one tile synchronously from the layer when run. The result goes through a
 * TileTaskListener, which clears the url key from the layer's pending set and forwards to a
 * TileLoadCallback built for this level, column and row.
 */
package unnamed;

import com.esri.android.map.TiledServiceLayer;

public final class TileLoadTask implements Runnable {
    final TiledServiceLayer layer;
    final String url;
    final int level;
    final int column;
    final int row;

    public TileLoadTask(TiledServiceLayer layer, String url, int level, int column, int row) {
        this.layer = layer;
        this.url = url;
        this.level = level;
        this.column = column;
        this.row = row;
    }

    @Override
    public final void run() {
        // The callback captures the layer's URL hash at run time, while the listener compares the
        // key against the hash that is current when the tile arrives.
        final TileTaskListener taskListener = new TileTaskListener<>(
                this.layer, this.url,
                new TileLoadCallback<>(
                        this.layer,
                        this.layer.getUrlHashCode(),
                        this.level, this.column, this.row));

        try {
            // Code 1 marks success; any Throwable from getTile, including errors, goes to onError
            // instead.
            taskListener.onCompletion((short)1, this.layer.getTile(this.level, this.column, this.row));
        } catch (Throwable throwable) {
            taskListener.onError(throwable);
        }
    }

}
