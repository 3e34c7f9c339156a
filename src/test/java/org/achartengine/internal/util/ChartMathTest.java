/*
 * Checks ChartMath with plain JUnit: minMax gives a {min, max} array for a list, and getTicks
 * gives the tick values for a range and a wanted count.
 */
package org.achartengine.internal.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The chart math helper: a series' bounds and the axis ticks for a range. */
public class ChartMathTest {

    @Test
    public void boundsAndRoundTicks() {
        assertArrayEquals(new double[] { -3.5, 12 }, ChartMath.minMax(Arrays.asList(4.0, -3.5, 12.0, 0.0)), 0);
        // An empty list gives {0, 0}.
        assertArrayEquals(new double[] { 0, 0 }, ChartMath.minMax(Arrays.<Double>asList()), 0);

        // Spacing rounded up to 1, 2 or 5 times a power of ten, ticks kept inside the range.
        assertEquals(Arrays.asList(0.0, 10.0, 20.0, 30.0, 40.0, 50.0, 60.0, 70.0, 80.0, 90.0), ChartMath.getTicks(0, 97, 10));
        // The raw spacing (1.2 + 0.35) / 4 = 0.3875 rounds up to 0.5; -0.5 and 1.5 lie outside the
        // range, which leaves 0, 0.5 and 1.
        assertEquals(Arrays.asList(0.0, 0.5, 1.0), ChartMath.getTicks(-0.35, 1.2, 4));
        // Sums like 3 * 0.1 come back as 0.3.
        assertEquals(Arrays.asList(0.0, 0.1, 0.2, 0.3), ChartMath.getTicks(0, 0.3, 3));
        // A reversed range gives descending ticks; an empty range one tick.
        assertEquals(Arrays.asList(1.0, 0.8, 0.6, 0.4, 0.2, 0.0), ChartMath.getTicks(1, 0, 5));
        assertEquals(Arrays.asList(2.0), ChartMath.getTicks(2, 2, 4));
    }
}
