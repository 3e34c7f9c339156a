// Stand-in for the mapping library's Bing Maps tile layer: only the members this project's classes use.
package com.esri.android.map.bing;

import android.graphics.Bitmap;

import com.esri.android.map.TiledServiceLayer;

import unnamed.BingMapsLayerInitTask;

public class BingMapsLayer extends TiledServiceLayer {
    private final String appId;
    private final MapStyle mapStyle;

    public enum MapStyle {
        ROAD("Road"),
        AERIAL("Aerial"),
        AERIAL_WITH_LABELS("Hybrid");

        private final String name;

        MapStyle(String name) {
            this.name = name;
        }

        // the style a web map names, or null for an unknown name
        public static MapStyle fromString(String name) {
            for (MapStyle style : values()) {
                if (style.name.equalsIgnoreCase(name)) {
                    return style;
                }
            }
            return null;
        }
    }

    public BingMapsLayer(String appId, MapStyle mapStyle, boolean initialize) {
        super(null);
        this.appId = appId;
        this.mapStyle = mapStyle;
        if (initialize) {
            start();
        }
    }

    // starts the layer on its pool
    @Override
    public void start() {
        getPoolExecutor().submit(new BingMapsLayerInitTask(this));
    }

    // The stand-in has no logo image to give.
    public Bitmap getBingLogo(int width, int height) {
        return null;
    }
}
