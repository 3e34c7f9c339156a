// Stand-in for the mapping library's feature query: a geometry in a given spatial reference, or object ids.
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

/**
 * Has no where clause or out fields, unlike the library's Query.
 */
public class Query {
    private Geometry geometry;
    private SpatialReference inSpatialReference;
    private int[] objectIds;

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setInSpatialReference(SpatialReference inSpatialReference) {
        this.inSpatialReference = inSpatialReference;
    }

    public SpatialReference getInSpatialReference() {
        return inSpatialReference;
    }

    public int[] getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(int[] objectIds) {
        this.objectIds = objectIds;
    }
}
