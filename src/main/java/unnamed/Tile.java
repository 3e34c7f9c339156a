/*
 * Holds one map tile: its bitmap, position offset, size, a state and a loading flag. A new tile
 * has state -1 and zero geometry. reset sets the position and size and moves the state to 0,
 * without touching the bitmap or the loading flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Tile {
    public Bitmap bitmap;

    // Bitmap tile decoding options
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public short state;
    public float offsetX;
    public float offsetY;
    public int width;
    public int height;
    public AtomicBoolean loading;

    public Tile()
    {
        this.loading = new AtomicBoolean(false);
        this.state = -1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.width = 0;
        this.height = 0;
        // decodeOptions is static, so every construction sets the flag again on the one object
        // shared by all tiles.
        decodeOptions.inPurgeable = true;
    }

    public final void reset(float x, float y, int width, int height)
    {
        this.offsetX = x;
        this.offsetY = y;
        this.width = width;
        this.height = height;
        this.state = 0;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }
}
