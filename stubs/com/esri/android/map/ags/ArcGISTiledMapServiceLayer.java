// Stand-in for the mapping library's tiled map service layer: only the members this project's classes use.
package com.esri.android.map.ags;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.io.UserCredentials;

public class ArcGISTiledMapServiceLayer extends TiledServiceLayer {
    // ETag of the service's blank tile
    public String c;
    private final UserCredentials credentials;

    public ArcGISTiledMapServiceLayer(String url, UserCredentials credentials, boolean initialize) {
        super(url);
        this.credentials = credentials;
        if (initialize) {
            initLayer();
        }
    }
}
