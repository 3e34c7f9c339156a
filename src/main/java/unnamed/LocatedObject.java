package unnamed;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

/**
 * A LocatedObject is a spatially referenced object.
 */
public class LocatedObject {
    
    /**
     * The reference defines the coordinate system of this object.
     */
    protected SpatialReference spatialReference;
    
    /**
     * Get the spatial reference associated with the object that inherits from LocatedObject.
     * @return the spatial reference associated with the object that inherits from LocatedObject.
     */
    public SpatialReference getSpatialreference(){
        return spatialReference;
    }
    
    /**
     * Set the spatial reference associated with the object that inherits from LocatedObject.
     * @param spatialReference the spatial reference the object is based.
     */
    public void setSpatialreference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /**
     * <code>location</code> is the {@link Point} location
     * of this LocatedObject. 
     */
    protected Point location;   
    
    /**
     * Get the location as a Point.
     * @return the location of this object.
     */
    public Point getLocation() {
        // Changing location while this object sits in a hash-based collection changes its hash.
        return location;
    }    
    
    @Override
    public int hashCode() {
        // The hash depends only on location: 31 plus the point's hash, or just 31 when location is
        // null.
        final int prime = 31;
        int result = prime;
        result += (location == null) ? 0 : location.hashCode();
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        // Equality compares only location and the exact runtime class. spatialReference is
        // ignored, and a subclass instance never equals a base instance.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LocatedObject other = (LocatedObject) obj;
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        return true;
    }
   
}
