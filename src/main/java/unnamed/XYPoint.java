/*
 * Holds a single x, y coordinate pair in public, mutable double fields.
 */
package unnamed;

/**
 * A plain x, y pair for Envelope2.
 */
public final class XYPoint {
    public double x;
    public double y;
}
