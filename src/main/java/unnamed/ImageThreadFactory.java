/*
 * Wraps each runnable in a new thread whose priority comes from the builder given at construction.
 * The thread name and daemon status follow the Thread constructor's defaults.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ThreadFactory;

public final class ImageThreadFactory implements ThreadFactory {
	final ImageLoaderConfiguration configuration;
	private final ImageLoaderConfiguration.Builder builder;

	public ImageThreadFactory(ImageLoaderConfiguration configuration, ImageLoaderConfiguration.Builder builder){
		super();
		this.configuration = configuration;
		this.builder = builder;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setPriority(ImageLoaderConfiguration.Builder.p(builder));
		return thread;
	}
}
