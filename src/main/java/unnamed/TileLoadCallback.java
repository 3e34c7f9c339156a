/*
 * Receives the result of one tile request for a tiled service layer and stores it in the layer
 * under its level, column and row. Errors store an empty byte array for the tile, except an
 * OutOfMemoryError, which requests the tile again instead. A result that arrives on an interrupted
 * thread is only logged. The id appears only in log messages.
 */
package unnamed;

import android.util.Log;

import com.esri.core.io.EsriServiceException;
import com.esri.core.map.CallbackListener;

import java.io.InterruptedIOException;

public final class TileLoadCallback<T> implements CallbackListener<T> {
    final com.esri.android.map.TiledServiceLayer layer;
    private int id;
    private final int level;

    private final int row;
    private final int column;

    /**
     * The constructor takes column before row, the same order as the putTile and requestTile
     * calls, while the fields are declared row first.
     */
    public TileLoadCallback(com.esri.android.map.TiledServiceLayer layer, int id, int level, int column, int row) {
        this.layer = layer;
        this.id = id;
        this.level = level;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void onError(Throwable error) {
        // Interrupted requests, service exceptions and other exceptions all store an empty tile;
        // they differ only in log tag and level.
        if ((error instanceof InterruptedException) || (error instanceof InterruptedIOException)) {
            this.layer.putTile(this.level, this.column, this.row, new byte[0]);
            Log.d("ArcGIS.ThreadPool", "XXXXX" + this.id + "," + this.level + "," + this.column + "," + this.row + " onError");
        } else {
            if (error instanceof EsriServiceException) {
                this.layer.putTile(this.level, this.column, this.row, new byte[0]);
                Log.w("ArcGIS.TileCache", "EsriServiceException:" + this.level + "," + this.column + "," + this.row + ":" + error.getMessage() + " Response Code=:" + ((EsriServiceException) error).getCode());
            } else {
                // Only an OutOfMemoryError leads to a retry rather than an empty tile.
                if (error instanceof OutOfMemoryError) {
                    Log.e("ArcGIS.TileCache", "XXX out of memory:" + this.level + "," + this.column + "," + this.row, error);
                    this.retryTile();
                } else {
                    this.layer.putTile(this.level, this.column, this.row, new byte[0]);
                    Log.e("ArcGIS.TileCache", "Exception occur:" + this.level + "," + this.column + "," + this.row, error);
                }
            }
        }
    }

    private void retryTile()
    {
        // On an interrupted thread the retry is skipped and only a log line is written.
        if (Thread.currentThread().isInterrupted())
            Log.d("ArcGIS.TileCache", "XXX redirecting, thread interrupted:" + this.level + "," + this.column + "," + this.row);
        else
        {
            // retry
            Log.d("ArcGIS.TileCache", "XXX redirecting:" + this.level + "," + this.column + "," + this.row);
            this.layer.requestTile(this.level, this.column, this.row);
        }
    }

    @Override
    public final void onCallback(T result) {
        if (Thread.currentThread().isInterrupted()) {
            Log.d("ArcGIS.ThreadPool", "XXXXX" + this.id + "," + this.level + "," + this.column + "," + this.row + " onCallback");
        } else {
            // A null result is ignored: no tile is stored and nothing is logged.
            if(null != result) {
                try {
                    this.layer.putTile(this.level, this.column, this.row, (byte[]) result);
                } catch (OutOfMemoryError oom) {
                    // If storing the bytes runs out of memory, the tile is requested again instead
                    // of being stored empty.
                    Log.d("ArcGIS.TileCache", "Out of Memory when drawing");
                    this.retryTile();
                }
            }
        }
    }
}
