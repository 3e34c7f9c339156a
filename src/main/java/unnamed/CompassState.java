/*
 * Holds the two Kalman filters that smooth the sine and cosine of the compass offset, and the
 * resulting offset angle in radians.
 */
package unnamed;

final class CompassState {
	final LocationLayer owner;
	KalmanFilter cosFilter;
	KalmanFilter sinFilter;
	double angle;

	public CompassState(LocationLayer locationLayer) {
		this.owner = locationLayer;
		this.cosFilter = new KalmanFilter(locationLayer);
		this.sinFilter = new KalmanFilter(locationLayer);
	}
}
