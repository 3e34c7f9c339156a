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

	/**
	 * Codes match AttachmentDownloadCallback: 0 is downloading, 1 is done with a File in obj, and
	 * 2 is failed with an Exception in obj. The method returns false in every case.
	 */
	public final boolean handleMessage(Message message) {
        switch (message.what) {
        case 0:
            view.f.setEnabled(false);
            ProgressBar progressbar = new ProgressBar(view.i.a);
            RelativeLayout.LayoutParams layoutparams;
            view.e = new ImageView(view.i.a);
            Drawable drawable = progressbar.getIndeterminateDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable)drawable).start();
                drawable.setCallback(view.a);
            }
            view.e.setBackgroundDrawable(drawable);
            layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.addView(view.e, layoutparams);
            break;

        case 1:
            view.f.setEnabled(true);
            if (view.e != null) {
                view.removeView(view.e);
                view.e = null;
            }
            // Only when view.g is 1 is the downloaded file decoded and shown, cropped to fill.
            if (1 == view.g)
            {
                Bitmap bitmap = view.a((File)message.obj);
                view.a.setImageBitmap(bitmap);
                view.a.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                view.a.postInvalidate();
                view.b.setVisibility(View.GONE);
            }
            view.f.showDownloaded();
            // The next click opens the file instead of downloading it again.
            view.d = true;
            break;

        case 2:
            view.f.setEnabled(true);
            if (view.e != null)
            {
                view.removeView(view.e);
                view.e = null;
            }
            // The spinner is already removed, and the exception's message is handed on.
            Exception exception = (Exception)message.obj;
            ArcGISAttachmentsAdapter.AttachmentView.a(view, exception.getMessage());
            break;

        default:
            break;
        }
        return false;
	}
}
