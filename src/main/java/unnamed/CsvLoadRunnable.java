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
      // The last argument is the negation of c_5.
      CSVLayer.a(layer.a, layer.getFields(), layer.b_6.latitudeField, layer.b_6.longitudeField,
          layer.b_6.columnDelimiter, new CsvParseCallback(layer), !layer.c_5);
    }
    catch(Exception exception)
    {
      // Any failure is only logged as a warning. No callback hears of it.
      Log.w("ArcGIS", "Failed to parse the CSV file.", exception);
    }
  }

  final CSVLayer layer;
}
