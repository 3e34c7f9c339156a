/*
 * Smooths a stream of doubles with a scalar Kalman update: each call grows the error covariance by
 * the process noise, derives a gain from it, and moves the estimate toward the input; the first
 * input seeds the estimate.
 */
package unnamed;

/**
 * One-dimensional Kalman filter used to smooth the compass correction components.
 */
final class KalmanFilter {
	private double errorCovariance;
	private double processNoise;
	private double measurementNoise;
	double estimate;
	private boolean initialized;
	final LocationLayer owner;

	public KalmanFilter(LocationLayer locationLayer) {
		this.owner = locationLayer;
		processNoise = 0.022; 
		measurementNoise = 0.4; 
	}
		
	public final double filter(double value) {
		if (!initialized) {
			initialized = true;
			estimate = value;
		}
		errorCovariance = errorCovariance + processNoise;
		// First call example: covariance 0.022, so k = 0.022 / 0.422 ≈ 0.052.
		final double k = errorCovariance * (1 / (errorCovariance + measurementNoise));
		errorCovariance = errorCovariance * (1 - k);
		estimate = estimate + k * (value - estimate);
		return estimate;
	}
}
