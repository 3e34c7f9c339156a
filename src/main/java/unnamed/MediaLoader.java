package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.core.map.popup.PopupImageMediaValue;

/**
 * Builds the chart or image for one MediaView and reports the result through its handler.
 */
public final class MediaLoader implements Runnable
{
    final MediaView mediaView;
    
    public MediaLoader(MediaView mediaView)
    {
        this.mediaView = mediaView;
    }
    
    @Override
    public final void run()
    {
        // Each failure passes its own code: 1 for MediaException, 2 for memory, 3 for no URL,
        // matching MediaViewMessageHandler's cases.
        try
        {
            switch (mediaView.c.getType())
            {
                case COLUMNCHART:
                    MediaView.a(mediaView, new MediaBarChart(mediaView, MediaView.a(mediaView), true));
                    mediaView.g =
                        MediaView.a(MediaView.b(mediaView));
                    break;
    
                case BARCHART:
                    MediaView.a(mediaView, new MediaBarChart(mediaView, MediaView.a(mediaView), false));
                    mediaView.g =
                        MediaView.a(MediaView.b(mediaView));
                    break;
    
                case LINECHART:
                    MediaView.a(mediaView, new MediaLineChart(mediaView, MediaView.a(mediaView)));
                    mediaView.g =
                        MediaView.a(MediaView.b(mediaView));
                    break;
    
                case PIECHART:
                    MediaView.a(mediaView, new MediaPieChart(mediaView, MediaView.a(mediaView)));
                    mediaView.g =
                        MediaView.a(MediaView.b(mediaView));
                    break;
    
                case IMAGE:
                    String url = ((PopupImageMediaValue)mediaView.c.getValue()).getSourceURL();

                    // formatValue runs before the check, so a formatted result that is null or
                    // empty reports code 3.
                    url = mediaView.e.formatValue(mediaView.d.mFeatureType, url, null);
    
                    if (url != null && url.length() > 0)
                    {
                        mediaView.g = mediaView.a(url);
                    }
                    else
                    {
                    	mediaView.a("No URL provided", 3);
                        return;
                    }
                    break;
                    
                default:
                    break;
            }
        }
        catch (MediaException e)
        {
        	mediaView.a(e.getMessage(), 1);
            return;
        }
        catch (OutOfMemoryError e)
        {
        	// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Other
        	// runtime exceptions are not caught here.
        	mediaView.a("Ran out of memory when retrieving this media", 2);
            return;
        }

        // Reached only when nothing failed. The early returns keep a failure from also sending
        // code 0.
        Message msg = mediaView.k.obtainMessage(0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", mediaView.g);
        msg.obj = bundle;
        msg.sendToTarget();
    }
}
