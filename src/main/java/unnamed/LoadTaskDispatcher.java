package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/**
 * Submits a {@link LoadTask} to the executor for cached images when its image is
 * in the disc cache, otherwise to the common task executor.
 */
public final class LoadTaskDispatcher implements Runnable{
	final ImageLoaderEngine engine;
	private final LoadTask loadTask;

	public LoadTaskDispatcher(ImageLoaderEngine engine, LoadTask loadTask) {
		super();
		this.engine = engine;
		this.loadTask = loadTask;
	}

	@Override
	public final void run() {
		// Only the existence check runs on this thread; the load itself runs on the chosen
		// executor. initExecutors must have run first, or the submit meets a null executor.
		// The configuration hides its disk cache; the loader set up with it gives it out.
		if (DiskCacheUtils.findInCache(loadTask.uri, ImageLoader.getInstance().getDiskCache()) != null) {
			engine.taskExecutorForCachedImages.submit(loadTask);
		} else {
			engine.taskExecutor.submit(loadTask);
		}
	}
}
