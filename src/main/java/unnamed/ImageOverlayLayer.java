/*
 * Draws KML ground overlay images as a dynamic layer. addImage sets the layer up from the first
 * image and submits an ImageFetchTask; its loadImage call downloads and decodes the image on the
 * pool, rotates it when needed and stores it in imageBitmaps. getImage paints every loaded image
 * in the layer's spatial reference into a size-keyed shared bitmap, clipped and scaled to the
 * requested extent. It returns PNG bytes, or null when interrupted or when compression fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A dynamic layer that draws the ground overlay images of a KML layer.
 */
public final class ImageOverlayLayer extends DynamicLayer {

	/**
	 * Set only after initLayer succeeds, so a failed setup is tried again by the next addImage.
	 */
	private boolean initialized = false;

	List<ImageInfo> imageInfos = null;

	/**
	 * Linked order sets draw order, so images that finish loading later paint over earlier ones;
	 * images that failed to load never appear.
	 */
	final Map<ImageInfo, Bitmap> imageBitmaps= Collections.synchronizedMap(new LinkedHashMap<ImageInfo, Bitmap>());

	Bitmap canvasBitmap = null;

	/**
	 * The cache is shared by all instances and keyed by the width and height text, such as
	 * "1201x800". Layers of equal size therefore reuse one bitmap, and locking this map guards
	 * lookups.
	 */
	static final Map<String, Bitmap> bitmapCache= new HashMap<String, Bitmap>();
	/**
	 * Instantiates a new image overlay layer.
	 */
	public ImageOverlayLayer() {
		super(null);
	}

	/**
	 * Ignored; this layer has no url.
	 *
	 * @param s
	 *            the url
	 */
	protected final void setUrl(String s) {
	}

	
	public final void addImage(ImageInfo imageInfo) {
		if (!initialized) {
			try {
				// The first image alone fixes the layer's spatial reference, full extent and
				// single supported reference.
				setDefaultSpatialReference(imageInfo.spatialReference);
				setFullExtent(imageInfo.envelope);
				supportedSRs = new SpatialReference[] { imageInfo.spatialReference };
				initLayer();
				initialized = true;
			} catch (Exception e) {
				Log.w("ArcGIS", "Fails to initialize image layer!");
			}
		}
		if (imageInfo.url != null) {
			if (imageInfos == null)
				imageInfos = new ArrayList<ImageInfo>();
			imageInfos.add(imageInfo);
			getPoolExecutor().submit(new ImageFetchTask(this, imageInfo));
		}
	}


	final void loadImage(ImageInfo imageInfo) {
		try {

			// A failed fetch or a null decode throws inside the try, so that image is only logged
			// and never stored.
			byte[] bytes = com.esri.core.internal.io.handler.BinaryRequestHandler.fetchBytes(imageInfo.url, null, null, null);
			Bitmap bitmap = BitmapFactory.decodeByteArray(
					bytes, 0, bytes.length);
			imageInfo.height = bitmap.getHeight();
			imageInfo.width = bitmap.getWidth();
			// Example: a 100 by 50 image turned 90 degrees maps to a rect 50 wide and 100 high
			// around its center, so the new bitmap is 50 by 100.
			if (imageInfo.rotation != 0.0F) {
				Matrix matrix = new Matrix();
				// The bitmap turns by the negative angle and the envelope by the positive one,
				// since pixel y grows downward while map y grows upward.
				matrix.setRotate(-imageInfo.rotation, imageInfo.width * .5F,
						imageInfo.height * .5F);
				RectF rectf = new RectF(0.0F, 0.0F, imageInfo.width, imageInfo.height);
				matrix.mapRect(rectf);
				imageInfo.rotatedWidth = Math.round(rectf.width());
				imageInfo.rotatedHeight = Math.round(rectf.height());
				Bitmap rotatedBitmap = Bitmap.createBitmap(imageInfo.rotatedWidth, imageInfo.rotatedHeight,
						android.graphics.Bitmap.Config.ARGB_8888);
				Canvas rotatedCanvas = new Canvas(rotatedBitmap);
				matrix.reset();
				// Shifting by the mapped rect's top-left puts the rotated picture at 0,0; without
				// it, the parts at negative coordinates would be cut off.
				matrix.setTranslate(-rectf.left, -rectf.top);
				matrix.preRotate(-imageInfo.rotation, imageInfo.width * .5F,
						imageInfo.height * .5F);
				rotatedCanvas.drawBitmap(bitmap, matrix, null);
				Envelope envelope = imageInfo.envelope;
				RectF envelopeRect = new RectF((float) envelope.getXMin(),
						(float) envelope.getYMin(), (float) envelope.getXMax(),
						(float) envelope.getYMax());
				matrix.reset();
				matrix.setRotate(imageInfo.rotation, (float) envelope.getCenterX(),
						(float) envelope.getCenterY());
				matrix.mapRect(envelopeRect);
				imageInfo.rotatedEnvelope = new Envelope(envelopeRect.left,
						envelopeRect.top, envelopeRect.right, envelopeRect.bottom);
				imageBitmaps.put(imageInfo, rotatedBitmap);
				bitmap.recycle();
			} else {
				imageInfo.rotatedWidth = imageInfo.width;
				imageInfo.rotatedHeight = imageInfo.height;
				// Unrotated images reuse their own size and envelope so getImage can always read
				// the rotated fields.
				imageInfo.rotatedEnvelope = imageInfo.envelope;

				imageBitmaps.put(imageInfo, bitmap);
			}

		} catch (Exception exception) {
			Log.w("ArcGIS", "Fails to fetch the image!", exception);
		}
	}

	/**
	 * Gets the image infos.
	 *
	 * @return the image infos
	 */
	public final ImageInfo[] getImageInfos() {
		return (imageBitmaps != null && imageBitmaps.size() > 0) ? imageBitmaps
				.keySet().toArray(new ImageInfo[0]) : null;
	}

	/**
	 * Gets the image.
	 *
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param envelope
	 *            the envelope
	 * @return the image
	 * @throws java.io.IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public final byte[] getImage(int width, int height, Envelope envelope)
			throws IOException {
		byte[] bytes;
		if (imageBitmaps == null) {
			bytes = null;
		} else {
			// The key uses the layer's own size, not the requested width and height.
			String key = getWidth() + "x" + getHeight();
			// Each Thread.interrupted call also clears the flag, so an interrupt seen at any stage
			// is consumed and null is returned.
			if (Thread.interrupted()) { // responds to interruption
				bytes = null;
			} else {
				boolean interrupted = false;
				Canvas canvas;
				synchronized (bitmapCache) {
					if (Thread.interrupted()) {
						interrupted = true;
						canvas = null;
					} else {
						Bitmap bitmap = bitmapCache.get(key);
						if (bitmap == null) {
							canvasBitmap = android.graphics.Bitmap.createBitmap(
									getWidth(), getHeight(),
									android.graphics.Bitmap.Config.ARGB_8888);
							bitmapCache.put(key, canvasBitmap);
						} else {
							canvasBitmap = bitmap;
						}
						canvas = new Canvas(canvasBitmap);
					}
				}
				if (interrupted) {
					bytes = null;
				} else {
					// Locking the shared bitmap keeps layers of the same size from drawing into it
					// between the clear and the compress.
					synchronized (canvasBitmap) {
						if (Thread.interrupted()) {
							bytes = null;
						} else {
							canvas.drawColor(0, PorterDuff.Mode.CLEAR);
							// Pool threads put loaded images under the map's lock, so the walk holds it too.
							synchronized (imageBitmaps) {
								for (Map.Entry<ImageInfo, Bitmap> entry : imageBitmaps.entrySet()) {
									ImageInfo info = entry.getKey();
									Bitmap image = entry.getValue();
									// Images in another spatial reference are skipped, not
									// reprojected.
									if (info.spatialReference.getLatestID() != getSpatialReference().getLatestID())
										continue;
									Envelope imageEnvelope = info.rotatedEnvelope;
									// Clipping a copy keeps the stored envelope intact; when there
									// is no overlap, the image is skipped.
									Envelope clipped = (Envelope) imageEnvelope.copy();
									if (!clipped.intersect(envelope))
										continue;
									// Mapping the same clipped extent into source pixels and
									// output pixels crops and scales in one draw.
									canvas.drawBitmap(
											image,
											computeSourceRect(clipped, imageEnvelope,
													image.getWidth(),
													image.getHeight()),
											computeSourceRect(clipped, envelope,
													width, height), null);
								}
							}

							if (Thread.interrupted()) {
								bytes = null;
							} else {
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								if (canvasBitmap.compress(
										android.graphics.Bitmap.CompressFormat.PNG,
										100, out)) {
									bytes = out
											.toByteArray();
									out.close();
								} else {
									bytes = null;
								}
							}
						}
					}
				}
			}
		}
		return bytes;
	}

	/**
	 * Compute source rect.
	 *
	 * @param envelope
	 *            the envelope
	 * @param envelope2
	 *            the envelope2
	 * @param spatialWidth
	 *            the spatial width
	 * @param spatialHeight
	 *            the spatial height
	 * @return the rect
	 */
	private static Rect computeSourceRect(Envelope envelope,
			Envelope envelope2, int spatialWidth, int spatialHeight) {
		// Maps envelope to pixel bounds inside an image that covers envelope2, flipping y because
		// pixel rows grow downward. Example: envelope2 from 0,0 to 100,100 over 200 by 100 pixels,
		// with envelope x 25 to 75 and y 20 to 60, gives left 50, right 150, top 40 and bottom 80.
		int left = (int) Math.round(((envelope.getXMin() - envelope2.getXMin()) / envelope2
				.getWidth()) * spatialWidth);
		int right = (int) Math.round(((envelope.getXMax() - envelope2.getXMin()) / envelope2
				.getWidth()) * spatialWidth);
		int top = (int) Math.round(((envelope2.getYMax() - envelope.getYMax()) / envelope2
				.getHeight()) * spatialHeight);
		int bottom = spatialHeight
				- (int) Math.round(((envelope.getYMin() - envelope2.getYMin()) / envelope2
						.getHeight()) * spatialHeight);
		return new Rect(left, top, right, bottom);
	}

}
