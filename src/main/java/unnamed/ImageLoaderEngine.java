package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the task executors, the image URIs by {@link ImageView} and the locks by URI.
 * Uses {@link #taskExecutor common task executor} and {@link #taskExecutorForCachedImages
 * task executor for cached images}.
 *
 * @see ImageLoaderConfiguration
 */
public final class ImageLoaderEngine {

	/**
	 * Stores URI of image which is loading/was loaded into appropriate ImageView. Key - ImageView id (
	 * {@link ImageView#hashCode()} ), value - Image URI.
	 */
	public final Map<Integer, String> imageUriByViewId = Collections.synchronizedMap(new HashMap<Integer, String>());
	/**
	 * Keys are held weakly, so an entry can disappear once its stored URI string is no longer
	 * referenced elsewhere.
	 */
	private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();

	public final AtomicBoolean paused = new AtomicBoolean(false);
	public final AtomicBoolean denyNetworkDownloads = new AtomicBoolean(false);

	final ImageLoaderConfiguration configuration;

	public ExecutorService cachedThreadPool;
	public ExecutorService taskExecutor;
	public ExecutorService taskExecutorForCachedImages;

	public ImageLoaderEngine(ImageLoaderConfiguration configuration) {
		super();
		this.configuration = configuration;
	}

	/**
	 * Can be called repeatedly: it only replaces executors that are null or shut down, so it also
	 * restarts them after a shutdown.
	 */
	public final void initExecutors() {
		if (taskExecutor == null || taskExecutor.isShutdown())
			taskExecutor = createTaskExecutor();
		if (taskExecutorForCachedImages == null || taskExecutorForCachedImages.isShutdown())
			taskExecutorForCachedImages = createTaskExecutor();
		if (cachedThreadPool == null || cachedThreadPool.isShutdown())
			cachedThreadPool = Executors.newCachedThreadPool();
	}

	/**
	 * The core and maximum sizes are the same value, so the pool never grows past it. The zero
	 * keep-alive only matters for threads above the core size, and there are none. With
	 * QueueProcessingType.LIFO the newest queued task runs first; otherwise tasks run in
	 * submission order.
	 */
	private ExecutorService createTaskExecutor() {
		BlockingQueue<Runnable> queue = configuration.j == QueueProcessingType.LIFO
				? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
		return new ThreadPoolExecutor(configuration.h, configuration.h, 0L, TimeUnit.MILLISECONDS,
				queue,
				configuration.o);
	}

	/** Returns image URI associated with given ImageView */
	public final String getUriForView(ImageView imageView) {
		// Views are told apart only by hashCode, so two views with equal hash codes share one
		// entry.
		return imageUriByViewId.get(imageView.hashCode());
	}

	/** Removes image URI associated with given ImageView */
	public final void forgetView(ImageView imageView) {
		imageUriByViewId.remove(imageView.hashCode());
	}

	/**
	 * Returns the lock stored for an equal URI, creating one on first request. Once the weak entry
	 * has been dropped, a later call gets a new lock.
	 */
	public final ReentrantLock getLockForUri(String uri) {
		ReentrantLock lock = uriLocks.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			uriLocks.put(uri, lock);
		}
		return lock;
	}
}
