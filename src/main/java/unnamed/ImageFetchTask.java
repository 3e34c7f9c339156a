package unnamed;

/**
 * Loads images (fetch image and measure width and height)
 */
final class ImageFetchTask implements Runnable {
	final ImageOverlayLayer imageLayer;
	final ImageInfo imageInfo;

	/**
	 * Lets loadImage run on the pool so addImage need not wait for the network or decoding.
	 */
	ImageFetchTask(ImageOverlayLayer imageOverlayLayer, ImageInfo inImageInfo) {
		imageLayer = imageOverlayLayer;
		imageInfo = inImageInfo;
	}

	public final void run() {
		imageLayer.loadImage(imageInfo);
	}

}
