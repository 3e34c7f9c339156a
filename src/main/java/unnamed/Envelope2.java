/*
 * Holds a mutable axis-aligned rectangle as four public double bounds, with NaN bounds meaning
 * empty. Code can set the bounds directly, build them up by adding points, or copy them from
 * another envelope. It can then read the centre and size, and compare or hash envelopes. setBounds
 * and copyFrom call normalize so each min is at most its max, but addPoint, addPoints and direct
 * field writes do not.
 */
package unnamed;

public final class Envelope2
{
    /**
     * A new envelope has all four bounds NaN; code elsewhere treats a NaN xmin alone as the sign
     * that the envelope is empty.
     */
    public double xmin, ymin, xmax, ymax;

    private final int BIT_0=1;
    private final int BIT_1=2;
    private final int BIT_2=4;
    private final int BIT_3=8;
    private final int MASK_3=BIT_0 | BIT_1;
    private final int MASK_12=BIT_2 | BIT_3;

    public Envelope2()
    {
        setEmpty();
    }

    public final void setBounds(final double xmin,final double ymin,final double xmax,final double ymax)
    {
        this.xmin=xmin;
        this.ymin=ymin;
        this.xmax=xmax;
        this.ymax=ymax;
        normalize();
    }

    public final void copyFrom(final Envelope2 envSource){
        setBounds(envSource.xmin,envSource.ymin,envSource.xmax,envSource.ymax);
    }

    public final void setEmpty()
    {
        // Setting all four bounds to NaN, not only xmin, makes every empty envelope get the same
        // hashCode.
        xmax=ymax=xmin=ymin=Double.NaN;
    }

    public final void addPoint(final double x,final double y)
    {
        // The first point added to an empty envelope becomes both its min and max corner, so width
        // and height start at 0.
        if(Double.isNaN(xmin))
        {
            xmin=x;
            ymin=y;
            xmax=x;
            ymax=y;
        }
        else
        {
            if(xmin>x)
                xmin=x;
            else if(xmax<x)
                xmax=x;

            if(ymin>y)
                ymin=y;
            else if(ymax<y)
                ymax=y;
        }
    }

    public final void addPointObject(XYPoint point){
        addPoint(point.x, point.y);
    }

    /**
     * Discards the current bounds and reads exactly the first four points, so the array must hold
     * at least four non-null points. Any points after the fourth are ignored.
     */
    public final void addPoints(final XYPoint[] pointList)
    {
        xmin=pointList[0].x;
        ymin=pointList[0].y;
        xmax=xmin;
        ymax=ymin;
        for(int x=1;x<4;x++)
        {
            final XYPoint pt=pointList[x];
            if(pt.x<xmin)
                xmin=pt.x;
            else if(pt.x>xmax)
                xmax=pt.x;

            if(pt.y<ymin)
                ymin=pt.y;
            else if(pt.y>ymax)
                ymax=pt.y;
        }
    }

    /**
     * On an empty envelope, the centre, width and height are all NaN.
     */
    public final double getCenterX()
    {
        return (xmax+xmin)/2.0;
    }

    public final double getCenterY()
    {
        return (ymax+ymin)/2.0;
    }

    public final double getWidth()
    {
        return xmax-xmin;
    }

    public final double getHeight()
    {
        return ymax-ymin;
    }

    /**
     * Swaps reversed bounds on each axis. For example, xmin=5, xmax=2 becomes xmin=2, xmax=5. An
     * empty envelope is left as it is.
     */
    public final void normalize()
    {
        if(Double.isNaN(xmin))
        {
            return;
        }

        final double minx=Math.min(xmin,xmax);
        final double maxx=Math.max(xmin,xmax);
        xmin=minx;
        xmax=maxx;

        final double miny=Math.min(ymin,ymax);
        final double maxy=Math.max(ymin,ymax);
        ymin=miny;
        ymax=maxy;
    }

    @Override
    public final boolean equals(final Object other)
    {
        if(other==this)
            return true;
        if(!(other instanceof Envelope2))
            return false;
        final Envelope2 otherEnv=(Envelope2)other;
        // Any two envelopes whose xmin is NaN count as equal, whatever their other bounds hold.
        if(Double.isNaN(xmin) && Double.isNaN(otherEnv.xmin))
            return true;
        return ((xmin==otherEnv.xmin) && (ymin==otherEnv.ymin) && (xmax==otherEnv.xmax) && (ymax==otherEnv.ymax));
    }

    @Override
    public final int hashCode()
    {
        // Folds the 64-bit pattern of each bound into an int, by XOR of its high and low halves,
        // and combines them in the order xmin, xmax, ymin, ymax.
        long v=Double.doubleToLongBits(xmin);
        int result=HashUtil.hash((int)(v ^ (v >>> 32)));
        v=Double.doubleToLongBits(xmax);
        result=HashUtil.hash(result,(int)(v ^ (v >>> 32)));
        v=Double.doubleToLongBits(ymin);
        result=HashUtil.hash(result,(int)(v ^ (v >>> 32)));
        v=Double.doubleToLongBits(ymax);
        result=HashUtil.hash(result,(int)(v ^ (v >>> 32)));
        return result;
    }
}
