package unnamed;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Operator;

import java.nio.ByteBuffer;

/**
 * The constructor is package-private, so only classes in this package can subclass this encoder.
 */
public abstract class GeometryEncoder extends Operator
{
    GeometryEncoder()
    {}

    /**
     * Encodes the geometry information into a ByteBuffer. Returns the geometry
     * information encoded into a ByteBuffer.
     * 
     * @param geometry
     *            The geometry to encode.
     * @return A ByteBuffer that contains the encoded geometry.
     */
    public abstract ByteBuffer encode(Geometry geometry);
}
