/*
 * Handler callback that applies a media load's result to its MediaView. Message 0 carries a Bundle
 * with the bitmap, which is shown in the image view. Messages 1 and 3 hide the image and, when a
 * message text is present, show it as centered red bold text. Message 2, and both error cases
 * after that, mark the view LOADED, tell its load status listener and request a layout and redraw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISMediaAdapter;

public final class MediaViewMessageHandler implements Handler.Callback
{
    final ArcGISMediaAdapter.MediaView mediaView;
    
    public MediaViewMessageHandler(ArcGISMediaAdapter.MediaView mediaView)
    {
        this.mediaView = mediaView;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {        
            case 0: //bitmap
                // The "bitmap" key matches the one MediaLoader puts in the Bundle.
                Bitmap bitmap = (Bitmap)((Bundle)msg.obj).getParcelable("bitmap");
                mediaView.imageView.setImageBitmap(bitmap);
                // CENTER_CROP fills the view and crops what overflows. The loaded image then stops
                // taking focus and touches.
                mediaView.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaView.imageView.setFocusable(false);
                mediaView.imageView.setFocusableInTouchMode(false);
                mediaView.imageView.setOnTouchListener(null);
                mediaView.imageView.setBackgroundColor(Color.argb(255, 250, 250, 250));
                
                mediaView.status = ArcGISMediaAdapter.MediaView.STATUS.LOADED;
                
                if (mediaView.loadStatusListener != null)
                    mediaView.loadStatusListener.onLoadStatusChanged(mediaView.status);
                
                mediaView.requestLayout();
                mediaView.postInvalidate();
                break;
                
            case 1: //exception
            case 3: //no source URL
                mediaView.imageView.setVisibility(View.GONE);
                // A null obj leaves errorMessage null, and no text view is added.
                mediaView.errorMessage = (String)msg.obj;
                
                if (mediaView.errorMessage != null)
                {
                    TextView textView = new TextView(mediaView.getContext());
                    textView.setText(mediaView.errorMessage);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.RED);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 10, 10, 10);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mediaView.addView(textView, params);
                }
                // falls through to mark the view as loaded
                
            case 2: //out of memory
                mediaView.status = ArcGISMediaAdapter.MediaView.STATUS.LOADED;
                
                if (mediaView.loadStatusListener != null)
                    mediaView.loadStatusListener.onLoadStatusChanged(mediaView.status);
                
                mediaView.requestLayout();
                mediaView.postInvalidate();
                break;
        }

        // Returning true for every message, known or not, stops the Handler from passing it on to
        // its own handleMessage.
        return true;
    }
}
