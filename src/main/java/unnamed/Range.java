/*
 * Holds a mutable one-dimensional interval from min to max that can grow to cover new values.
 */
package unnamed;

public final class Range
{
    public double min,max;

    public Range() {}

    public Range(final double min,final double max)
    {
        set(min,max);
    }

    public final void set(final double min,final double max)
    {
        this.min=min;
        this.max=max;
    }

    public final void include(final double value)
    {
        // A NaN min marks an empty range. The no-argument constructor leaves 0,0, so include(5)
        // then gives min 0, max 5.
        if(Double.isNaN(min))
        {
            this.min=value;
            max=value;
        }
        else
        {
            expand(value);
        }
    }

    public final void expand(final double value)
    {
        if(value<min)
        {
            min=value;
        }
        else if(value>max)
        {
            max=value;
        }
    }
}
