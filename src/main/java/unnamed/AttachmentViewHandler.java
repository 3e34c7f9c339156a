/*
 * Updates an attachment tile for the codes AttachmentDownloadCallback posts. 0 disables the tile
 * and overlays a centered spinner; 1 removes the spinner, shows the decoded file for attachment
 * type 1 and marks the tile downloaded; 2 removes the spinner and shows the error text. The
 * progressView field is shared by these cases: it is created in 0 and cleared in 1 and 2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;

import java.io.File;

/**
 * This handler manages preparing the UI elements for display of the downloading
 * icon or image, depending on the type of attachment.
 */
public final class AttachmentViewHandler implements Handler.Callback {

	final ArcGISAttachmentsAdapter.AttachmentView view;

	public AttachmentViewHandler(ArcGISAttachmentsAdapter.AttachmentView attachmentview) {
		view = attachmentview;
	}

	public final boolean handleMessage(Message message) {
        switch (message.what) {
        case 0:
            view.itemView.setEnabled(false);
            // The progress bar is never added to the layout; it only supplies its indeterminate
            // drawable, which is started and given the image view as callback so its frames
            // repaint.
            ProgressBar progressbar = new ProgressBar(view.adapter.context);
            RelativeLayout.LayoutParams layoutparams;
            view.progressView = new ImageView(view.adapter.context);
            Drawable drawable = progressbar.getIndeterminateDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable)drawable).start();
                drawable.setCallback(view.imageView);
            }
            view.progressView.setBackgroundDrawable(drawable);
            layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.addView(view.progressView, layoutparams);
            break;

        case 1:
            view.itemView.setEnabled(true);
            // The null check covers a finish message that arrives without an earlier 0 message, or
            // a repeated finish.
            if (view.progressView != null) {
                view.removeView(view.progressView);
                view.progressView = null;
            }
            // Only when view.attachmentType is 1 is the downloaded file decoded and shown, cropped to fill.
            if (1 == view.attachmentType)
            {
                Bitmap bitmap = view.decodeThumbnail((File)message.obj);
                view.imageView.setImageBitmap(bitmap);
                view.imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                view.imageView.postInvalidate();
                view.typeView.setVisibility(View.GONE);
            }
            view.itemView.showDownloaded();
            // Setting downloaded switches later taps in AttachmentClickListener from downloading
            // to opening the file.
            view.downloaded = true;
            break;

        case 2:
            view.itemView.setEnabled(true);
            if (view.progressView != null)
            {
                view.removeView(view.progressView);
                view.progressView = null;
            }
            Exception exception = (Exception)message.obj;
            ArcGISAttachmentsAdapter.AttachmentView.showError(view, exception.getMessage());
            break;

        default:
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
	}
}
