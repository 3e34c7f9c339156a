// Stand-in for the mapping library's web map load listener: only the members this project's classes use.
package com.esri.android.map.event;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

public interface OnWebMapLoadListener extends OnMapEventListener {

    MapLoadAction<UserCredentials> onWebMapLoadError(MapView mapView, WebMap webMap, WebMapLayer webMapLayer, Layer layer, Throwable error, UserCredentials credentials);

    void onWebMapLayerAdd(MapView mapView, WebMap webMap, WebMapLayer webMapLayer, Layer layer, UserCredentials credentials);
}
