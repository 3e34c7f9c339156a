// Stand-in for the mapping library's geometry-with-spatial-reference pair read from JSON.
package com.esri.core.geometry;

public class MapGeometry {
    private final Geometry geometry;
    private final SpatialReference spatialReference;

    public MapGeometry(Geometry geometry, SpatialReference spatialReference) {
        this.geometry = geometry;
        this.spatialReference = spatialReference;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
