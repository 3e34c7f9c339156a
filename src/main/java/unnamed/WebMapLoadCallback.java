package unnamed;

import android.util.Log;

import com.esri.android.map.MapView;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnMapEventListener;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.WebMap;

public final class WebMapLoadCallback implements CallbackListener {
    final MapView mapView;
    final OnMapEventListener listener;
    final UserCredentials credentials;
    final BaseMap baseMap;
    final Object extra;
    final WebMapOpenTask loader;

    public WebMapLoadCallback(MapView mapView, OnMapEventListener listener, UserCredentials credentials, BaseMap baseMap, Object extra, WebMapOpenTask loader) {
        this.mapView = mapView;
        this.listener = listener;
        this.credentials = credentials;
        this.baseMap = baseMap;
        this.extra = extra;
        this.loader = loader;
    }

    @Override
    public final void onCallback(Object result) {
        // The result must be a WebMap. Its initial extent is stored before the load task runs.
        WebMap webMap = (WebMap)result;
        this.mapView.initialExtent = webMap.getInitExtent();
        loader.execute(webMap);
    }

    @Override
    public final void onError(Throwable throwable) {
        MapLoadAction<UserCredentials> action;
        // Without an OnWebMapLoadListener, the error goes straight to mapView.a.
        if (this.listener == null || !(this.listener instanceof OnWebMapLoadListener)) {
            this.mapView.a(throwable);
        }
        else if ((action = ((OnWebMapLoadListener)this.listener).onWebMapLoadError(this.mapView, null, null, null, throwable, this.credentials)) == null || action.getAction() == null) {
            // listener gave no action
        }
        else {
            // Every other action, including CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER, is treated as a
            // cancel and only logged.
            switch (action.getAction()) {
                case CONTINUE_OPEN_WITH_THE_PARAMETER: {
                    Log.i("ArcGIS", "WebMap Action: CONTINUE_OPEN_WITH_THE_PARAMETER");
                    // Reopens with the listener's parameter while keeping the original base map,
                    // extra object and listener.
                    this.mapView.a(action.getParameter(), this.baseMap, this.extra, this.listener);
                    break;
                }
                case CANCEL_OPEN:
                default: {
                    Log.i("ArcGIS", "WebMap Action: CANCEL_OPEN");
                }
            }
        }
    }
}
