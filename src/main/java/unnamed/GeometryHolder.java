/*
 * Base for a type that holds a geometry paired with an integer type code.
 */
package unnamed;

import com.esri.core.geometry.Geometry;

abstract class GeometryHolder
{
    public abstract Geometry getGeometry();

    public abstract int getType();
}
