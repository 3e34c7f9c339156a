/*
 * Parses a CSV layer's source with the layer's fields, coordinate columns and delimiter, and feeds
 * the parsed records to a CsvParseCallback.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.CSVLayer;

public final class CsvLoadRunnable
  implements Runnable
{

  public CsvLoadRunnable(CSVLayer csvlayer)
  {
    super();
    layer = csvlayer;
  }

  public final void run()
  {
    try
    {
      // The last argument is the negation of sourceIsText.
      CSVLayer.parse(layer.source, layer.getFields(), layer.config.latitudeField, layer.config.longitudeField,
          layer.config.columnDelimiter, new CsvParseCallback(layer), !layer.sourceIsText);
    }
    catch(Exception exception)
    {
      // Parse failures are only logged as warnings, not rethrown.
      Log.w("ArcGIS", "Failed to parse the CSV file.", exception);
    }
  }

  final CSVLayer layer;
}
