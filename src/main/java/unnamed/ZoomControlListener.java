/*
 * Declares one callback, with no arguments and no result, for implementers to receive.
 */
package unnamed;

/**
 * Told when the map view's zoom controls should show.
 */
public interface ZoomControlListener {
    void showZoomControl();
}
