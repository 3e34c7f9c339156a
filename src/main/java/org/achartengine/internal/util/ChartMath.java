/*
 * Axis helpers for charts. minMax finds the range of a value list, getTicks turns a range into
 * evenly spaced rounded tick values, and toFloatArray unboxes a list. Every getTicks call uses the
 * one static NumberFormat.
 */
package org.achartengine.internal.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Math utility methods for charts.
 * 
 */
public class ChartMath
{
  /**
   * Default constructor.
   */
  private ChartMath()
  {
  }

  /**
   * Returns the largest double value.
   */
  public static final double LARGEST_VALUE = Double.MAX_VALUE;
  /**
   * {@link NumberFormat} instance.
   */
  private static final NumberFormat FORMAT = NumberFormat.getNumberInstance();

  /**
   * Returns an array of minimum and maximum values of the input list.
   * 
   * @param list the input list
   * @return An array containing the minimum and maximum values at index 0 ad 1 respectively.
   */
  public static double[] minMax( final List<Double> list )
  {
    // An empty list yields {0, 0} from the zero-filled array, not an exception.
    if( list.size() == 0 )
      return new double[2];

    // Math.min and Math.max return NaN if either argument is NaN, so a single NaN element makes
    // both results NaN.
    double min = list.get( 0 );
    double max = min;
    // Index 0 seeds both min and max, so the scan starts at 1.
    for( int i = 1, size = list.size(); i < size; i++ )
    {
      double value = list.get( i );
      min = Math.min( min, value );
      max = Math.max( max, value );
    }
    return new double[] { min, max };
  }

  /**
   * Generates the ticks values for a double range.
   *
   * @param min the min value of the series
   * @param max the max value of the series
   * @param approximateNumTicks the approximate number of generated ticks
   * @return series of major ticks to be displayed on a diagram
   */
  public static List<Double> getTicks( final double min, final double max,
      final int approximateNumTicks )
  {
    // This setting stays on the shared static format and applies to every later call.
    FORMAT.setMaximumFractionDigits( 5 );
    List<Double> res = new ArrayList<Double>();

    final double[] ticks;
    // For a near-zero range the result is {min, min, 0}. Then (0 / 0) is NaN and casts to 0, so
    // exactly one tick (min) is produced.
    if( Math.abs( min - max ) < 1.0000000116860974e-07 )
    {
      ticks = new double[] { min, min, 0 };
    }
    else
    {
      // min > max marks a reversed axis. The spacing is worked out on the sorted bounds, and the
      // direction is restored at the end.
      boolean reverseMinMax = min > max;
      // Swap min and max for creating ticks:
      final double ticksMin;
      final double ticksMax;
      if( reverseMinMax )
      {
        ticksMin = max;
        ticksMax = min;
      }
      else
      {
        ticksMin = min;
        ticksMax = max;
      }
      final double ticksMinMaxDelta = Math.abs( ticksMax - ticksMin );
      // The raw spacing is the range split into approximateNumTicks equal parts, before rounding
      // to a neat step.
      final double potentialUnroundedTickSpacing = ticksMinMaxDelta / approximateNumTicks;
      // Example: range 0..97 with 10 ticks gives a spacing of 9.7. The exponent is 0, 9.7 rounds
      // up to 10, and the ticks are 0, 10, ..., 90.
      final int tickSpacingExp = (int) Math.floor( Math.log10( potentialUnroundedTickSpacing ) );
      // Scales the spacing into the range [1, 10). Example: 0.034 has exponent -2 and becomes 3.4.
      double potentialUnroundedTickSpacingWithFirstSignificantDigit =
          potentialUnroundedTickSpacing * Math.pow( 10, -tickSpacingExp );
      // Rounds the leading digits up to 2, 5 or 10. A value of exactly 1 is left as is.
      if( potentialUnroundedTickSpacingWithFirstSignificantDigit > 5 )
      {
        potentialUnroundedTickSpacingWithFirstSignificantDigit = 10;
      }
      else if( potentialUnroundedTickSpacingWithFirstSignificantDigit > 2 )
      {
        potentialUnroundedTickSpacingWithFirstSignificantDigit = 5;
      }
      else if( potentialUnroundedTickSpacingWithFirstSignificantDigit > 1 )
      {
        potentialUnroundedTickSpacingWithFirstSignificantDigit = 2;
      }
      // Example: 3.4 rounds up to 5, and with exponent -2 the spacing becomes 0.05.
      final double tickSpacing =
          potentialUnroundedTickSpacingWithFirstSignificantDigit * Math.pow( 10, tickSpacingExp );
      // ceil and floor keep the first and last ticks inside the range, so the ends are not
      // extended.
      final double newMin = Math.ceil( ( ticksMin / tickSpacing ) ) * tickSpacing;
      final double newMax = Math.floor( ( ticksMax / tickSpacing ) ) * tickSpacing;
      // A reversed range starts at the larger bound with a negative step, so the ticks descend.
      if( reverseMinMax )
        ticks = new double[] { newMax, newMin, tickSpacing * -1 };
      else
        ticks = new double[] { newMin, newMax, tickSpacing };
    }
    // The cast truncates the step count. Example: (90 - 0) / 10 + 1 = 10 ticks.
    final int quantity = (int)( ( ticks[1] - ticks[0] ) / ticks[2] ) + 1;
    for( int i = 0; i < quantity; i++ )
    {
      // Each tick is computed from the first tick rather than by adding to the previous one, so
      // rounding errors do not build up along the axis.
      double tick = ticks[0] + i * ticks[2];
      // Used for reducing the number of digits in the generated double.
      try
      {
        // The format/parse round trip cuts the value to 5 fraction digits in the default locale,
        // e.g. 0.30000000000000004 becomes 0.3. If parsing fails, the unrounded tick is kept.
        tick = FORMAT.parse( FORMAT.format( tick ) ).doubleValue();
      }
      catch( ParseException e )
      {
        // ignore
      }
      res.add( tick );
    }
    return res;
  }

  /**
   * Converts the list of {@link Float}s to an array.<br/>
   *
   * @param list the float list
   * @return a float array
   */
  public static float[] toFloatArray( final List<Float> list )
  {
    final int size = list.size();
    // An empty list gives an empty array.
    float[] params = new float[size];
    for( int i = 0; i < size; i++ )
    {
      // A null element fails on unboxing.
      params[i] = list.get( i );
    }
    return params;
  }
}
