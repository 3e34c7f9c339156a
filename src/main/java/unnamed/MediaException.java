/*
 * Checked exception for chart media that cannot be built. It carries the affected MediaView and a
 * message that MediaLoader passes to reportError.
 */
package unnamed;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;

public final class MediaException extends Exception
{
    private static final long serialVersionUID = 1L;
    final MediaView mediaView;
    
    public MediaException(MediaView mediaView, String message)
    {
        super(message);
        this.mediaView = mediaView;
    }
}
