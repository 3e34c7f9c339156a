package unnamed;

import android.view.MotionEvent;

import com.esri.android.map.MapGestureDetector;

/**
 * Forwards long press, double tap and confirmed single tap to detector.gestureListener. The other callbacks
 * return false, so they do not consume the event.
 */
public final class GestureForwarder implements
		android.view.GestureDetector.OnDoubleTapListener,
		android.view.GestureDetector.OnGestureListener {
	final MapGestureDetector detector;
	
	public GestureForwarder(MapGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent event, MotionEvent event1,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		// Long press is forwarded only when detector.multiTouch is false and detector.longPressEnabled is true.
		if (!detector.multiTouch && detector.longPressEnabled) {
			detector.gestureListener.onLongPress(event);
		}
	}

	@Override
	public final boolean onScroll(MotionEvent event, MotionEvent event1,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return detector.gestureListener.onDoubleTap(event);
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return detector.gestureListener.onSingleTap(event);
	}
}
