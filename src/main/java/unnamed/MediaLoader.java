/*
 * Runnable that produces a media view's bitmap. For a chart it builds the matching chart and
 * renders it; for an image it formats the source URL and loads it. It then posts the bitmap to the
 * view's handler as message 0 inside a Bundle. Failures go to reportError with code 1 for a
 * MediaException, 2 for running out of memory and 3 for a missing URL, and then no bitmap message
 * is sent. Other media types post message 0 with whatever bitmap the view already holds.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.core.map.popup.PopupImageMediaValue;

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
        try
        {
            switch (mediaView.mediaInfo.getType())
            {
                case COLUMNCHART:
                    // The chart is stored on the view first, and the bitmap is rendered from the
                    // stored chart.
                    MediaView.setChart(mediaView, new MediaBarChart(mediaView, MediaView.getStyle(mediaView), true));
                    mediaView.bitmap =
                        MediaView.getChartBitmap(MediaView.getChart(mediaView));
                    break;
    
                case BARCHART:
                    MediaView.setChart(mediaView, new MediaBarChart(mediaView, MediaView.getStyle(mediaView), false));
                    mediaView.bitmap =
                        MediaView.getChartBitmap(MediaView.getChart(mediaView));
                    break;
    
                case LINECHART:
                    MediaView.setChart(mediaView, new MediaLineChart(mediaView, MediaView.getStyle(mediaView)));
                    mediaView.bitmap =
                        MediaView.getChartBitmap(MediaView.getChart(mediaView));
                    break;
    
                case PIECHART:
                    MediaView.setChart(mediaView, new MediaPieChart(mediaView, MediaView.getStyle(mediaView)));
                    mediaView.bitmap =
                        MediaView.getChartBitmap(MediaView.getChart(mediaView));
                    break;
    
                case IMAGE:
                    String url = ((PopupImageMediaValue)mediaView.mediaInfo.getValue()).getSourceURL();

                    // The source URL is formatted against the popup's feature type before use. An
                    // empty or null result reports code 3 instead of loading anything.
                    url = mediaView.valueFormat.formatValue(mediaView.popup.mFeatureType, url, null);
    
                    if (url != null && url.length() > 0)
                    {
                        mediaView.bitmap = mediaView.loadBitmap(url);
                    }
                    else
                    {
                    	mediaView.reportError("No URL provided", 3);
                        return;
                    }
                    break;
                    
                default:
                    break;
            }
        }
        catch (MediaException e)
        {
        	mediaView.reportError(e.getMessage(), 1);
            return;
        }
        catch (OutOfMemoryError e)
        {
        	mediaView.reportError("Ran out of memory when retrieving this media", 2);
            return;
        }

        // The bitmap is handed over through the handler, so the view is updated on the handler's
        // thread rather than the one running this.
        Message msg = mediaView.handler.obtainMessage(0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", mediaView.bitmap);
        msg.obj = bundle;
        msg.sendToTarget();
    }
}
