package unnamed;

/**
 * A plain x, y pair for Envelope2.
 */
public final class Point2 {
    public double x;
    public double y;
}
