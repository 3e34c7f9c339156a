/*
 * Opens an image item's link in a viewer when the image is tapped once. The link URL is formatted
 * against the popup's feature type, and a null or empty result leaves the tap with no effect.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.esri.core.map.popup.PopupImageMediaValue;

final class ImageTapListener extends GestureDetector.SimpleOnGestureListener {
    final MediaImageView imageView;

    ImageTapListener(MediaImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // True claims the down event, so MediaImageView, which returns the detector's result,
        // keeps receiving the gesture until a single tap is confirmed.
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        final PopupImageMediaValue value = (PopupImageMediaValue) imageView.pageView.adapter.mediaAdapter
                .getItem(
                        imageView.index)
                .getValue();
        String linkURL = imageView.pageView.adapter.mediaAdapter.valueFormat.formatValue(
                imageView.pageView.adapter.mediaAdapter.popup.mFeatureType,
                value.getLinkURL(), null);
        if (linkURL == null || linkURL.length() <= 0) {
            return true;
        }
        Uri uri = Uri.parse(linkURL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent starts from the application context rather than an activity, which requires a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imageView.getContext().getApplicationContext().startActivity(intent);

        return true;
    }
}
