/*
 * Shows a finished image only if its ImageView still belongs to this load, judged by comparing the
 * key the engine holds for that view with this task's memory cache key. On a mismatch the listener
 * hears of a cancellation and nothing is drawn. On a match the displayer draws the bitmap, the
 * listener gets completion, and the engine drops the view's entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

/**
 * Displays bitmap in {@link ImageView}.
 */
final class DisplayBitmapTask implements Runnable {
	private final Bitmap bitmap;
	private final String uri;
	private final ImageView imageView;
	private final ImageLoadingListener loadingListener;
	private final ImageLoaderEngine engine;
	private final BitmapDisplayer displayer;

	private final String memoryCacheKey;

	/**
	 * Not set by the constructor, so it stays false and nothing is logged unless a caller sets it
	 * before run().
	 */
	boolean loggingEnabled;

	public DisplayBitmapTask(Bitmap bitmap, DisplayTaskParams imageLoadingInfo, ImageLoaderEngine engine) {
		this.bitmap = bitmap;
		this.uri = imageLoadingInfo.uri;
		this.imageView = imageLoadingInfo.imageView;
		this.memoryCacheKey = imageLoadingInfo.memoryCacheKey;
		this.displayer = imageLoadingInfo.options.getDisplayer();
		this.loadingListener = imageLoadingInfo.listener;
		this.engine = engine;
	}

	@Override
	public final void run()
	{
		// The engine looks the view up by its hashCode(). A view with no entry yields null, which
		// never equals the key, so that case goes down the cancelled branch.
		String currentCacheKey = engine.getUriForView(imageView);
		boolean imageViewWasReused = !memoryCacheKey.equals(currentCacheKey);
		if (imageViewWasReused) {
			if (loggingEnabled) L.i("ImageView is reused for another image. Task is cancelled. [%s]", memoryCacheKey);
			loadingListener.onLoadingCancelled(uri, imageView);
		}
		else {
			if (loggingEnabled) L.i("Display image in ImageView [%s]", memoryCacheKey);
			// The image was loaded, not taken from the memory cache, so the displayer is told it came
			// from the network and may animate it as for a fresh download.
			displayer.display(bitmap, new ImageViewAware(imageView), LoadedFrom.NETWORK);
			loadingListener.onLoadingComplete(uri, imageView, bitmap);
			// Runs only after a match; the cancelled branch leaves the entry alone because it now
			// holds another image's key.
			engine.forgetView(imageView);
		}
	}
}
