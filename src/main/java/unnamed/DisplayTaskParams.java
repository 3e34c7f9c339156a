/*
 * Groups five values into one object. Every field is final and assigned only in the constructor,
 * so a task built from it cannot change which view or listener it reports to.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * What DisplayBitmapTask needs to show one loaded image: its uri and cache key, the view, the
 * display options and the listener to tell.
 */
final class DisplayTaskParams {
    final String uri;
    final ImageView imageView;
    final String memoryCacheKey;
    final DisplayImageOptions options;
    final ImageLoadingListener listener;

    DisplayTaskParams(String uri, ImageView imageView, String memoryCacheKey, DisplayImageOptions options, ImageLoadingListener listener) {
        this.uri = uri;
        this.imageView = imageView;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
    }
}
