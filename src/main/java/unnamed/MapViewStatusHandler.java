package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnStatusChangedListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles messages whose Bundle carries an int "status". Returns true only when mapView.statusListener was
 * notified.
 */
public final class MapViewStatusHandler implements Handler.Callback {
    final MapView mapView;

    public MapViewStatusHandler(MapView view) {
        this.mapView = view;
    }

    @Override
    public final boolean handleMessage(Message inMessage) {
        boolean handled = false;
        // A recycled view ignores every message and reports it as unhandled.
        if (!this.mapView.isRecycled()) {

            Bundle messageData = inMessage.getData();
            int statusCode = messageData.getInt("status");
            OnStatusChangedListener.STATUS status = OnStatusChangedListener.STATUS.fromInt(statusCode);
            Object target = this.mapView;

            switch (status) {
            case INITIALIZED: {
                this.mapView.b();
                if (this.mapView.zoomControls != null && this.mapView.zoomControls.isShowing()) {
                    this.mapView.zoomControls.show();
                }

                handled = notifyStatusChanged(statusCode, target);
                break;
            }
            case LAYER_LOADING_FAILED: {
                Object obj = inMessage.obj;
                // The map-level failure is reported before the layer's own failure.
                this.notifyInitializationFailed(obj, OnStatusChangedListener.STATUS.fromInt(statusCode, OnStatusChangedListener.STATUS.INITIALIZATION_FAILED));
                handled = notifyLoadingFailed(statusCode, obj);
                break;
            }
            case LAYER_LOADED: {
                Layer layer = (Layer) inMessage.obj;
                this.mapView.a(layer);
                // When the first layer loads, the map-level INITIALIZED goes out before this
                // layer's LAYER_LOADED.
                if (this.markLayerLoaded(layer, 1)) {
                    this.mapView.b();
                    if (this.mapView.statusListener != null) {
                        mapView.statusListener.onStatusChanged(target, OnStatusChangedListener.STATUS.INITIALIZED);
                    }
                }

                handled = notifyStatusChanged(statusCode, layer);
                break;
            }
            case INITIALIZATION_FAILED:
                // The map itself failed. Only state 0 moves to -1, so a loaded map keeps 1.
                if (inMessage.obj == target) {
                    this.mapView.surface.loadState.compareAndSet(0, -1); // -1: failed
                    handled = notifyStatusChanged(statusCode, target);
                } else {
                    // Otherwise the object is treated as a failed layer, and the Layer cast throws
                    // for anything else.
                    Object obj = inMessage.obj;
                    this.notifyInitializationFailed(obj, status);
                    handled = notifyLoadingFailed(statusCode, obj);
                }
                break;
            default:
                handled = false;
                break;
            }
        }

        return handled;
    }

    private boolean notifyLoadingFailed(int statusCode, Object object) {
        boolean returnStatus = false;
        if (this.mapView.statusListener != null) {
            this.mapView.statusListener.onStatusChanged(object, OnStatusChangedListener.STATUS.fromInt(statusCode, OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED));
            returnStatus = true;
        }
        return returnStatus;
    }

    private boolean notifyStatusChanged(int statusCode, Object status) {
        boolean returnStatus = false;
        if (this.mapView.statusListener != null) {
            this.mapView.statusListener.onStatusChanged(status, OnStatusChangedListener.STATUS.fromInt(statusCode));
            returnStatus = true;
        }
        return returnStatus;
    }

    // telling callback listener that the map failed once the first layer failed to load
    private void notifyInitializationFailed(Object layer, OnStatusChangedListener.STATUS status) {
        // This fires at most once: only the call that moves the state from 0 to -1 passes, and
        // only while the state stays -1.
        if(this.markLayerLoaded((Layer) layer, -1) && this.mapView.statusListener != null && this.mapView.surface.loadState.get() == -1) {
            this.mapView.statusListener.onStatusChanged(this.mapView, status);
        }
    }

    // set surface loaded state.
    private boolean markLayerLoaded(Layer layer, int status) {
        // Only the first layer in surface.layers changes surface.loadState. A load sets 1 even from -1, and nothing
        // here leaves 1. An empty layer list lands in the catch and returns false.
        try {
            Log.d("ArcGIS.Lock", ">> MapView wait for surface.loaded");
            AtomicInteger e = this.mapView.surface.loadState;
            // Locking the AtomicInteger keeps the check and the update together for every holder
            // of this lock.
            synchronized (e) {
                Log.d("ArcGIS.Lock", "!! MapView lock surface.loaded");
                if ((this.mapView.surface.layers.get(0).getID() == layer.getID()) && (this.mapView.surface.loadState.get() != 1)) {
                    if(status == 1) {
                        this.mapView.surface.loadState.set(1); // 1: surface loaded
                        return true;
                    }
                    return this.mapView.surface.loadState.compareAndSet(0, -1); // -1: failed
                }
            }
        } catch (IndexOutOfBoundsException exception) { }
        return false;
    }
}
