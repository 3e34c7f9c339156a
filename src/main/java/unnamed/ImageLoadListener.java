/*
 * Puts an image page's bitmap into its placeholder ImageView when the media's load status changes.
 * It runs on any status change, not only LOADED, and sets whatever getBitmap returns at that
 * moment.
 */
package unnamed;

import android.widget.ImageView;

import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.LoadStatusListener;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.STATUS;

final class ImageLoadListener implements LoadStatusListener {
    final FullScreenPageView pageView;
    final ImageView imageView;
    final MediaView mediaView;

    ImageLoadListener(FullScreenPageView pageView, ImageView imageView, MediaView mediaView) {
        this.pageView = pageView;
        this.imageView = imageView;
        this.mediaView = mediaView;
    }

    @Override
    public void onLoadStatusChanged(STATUS status) {
        imageView.setImageBitmap(mediaView.getBitmap());
    }
}
