/*
 * Receives batches of parsed CSV records, projects each point into the layer's spatial reference
 * and adds the results to the layer as graphics in one call per batch.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.CSVLayer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CsvParseCallback
{

  CsvParseCallback(CSVLayer csvlayer)
  {
    layer = csvlayer;
    batchSize = 1000;
  }

  /**
   * points and attributes are matched by index, so attributes needs at least as many entries as
   * points.
   */
  public final void addRecords(List<Point> points, List<Map<String, Object>> attributes)
  {
    if(!points.isEmpty())
    {
      SpatialReference spatialreference = layer.getSpatialReference();
      List list = new ArrayList();
      for(int i = 0; i < points.size(); i++)
      {
        Point point = points.get(i);
        Point projected = GeometryEngine.project(point.getX(), point.getY(), spatialreference);
        // Records that cannot be projected are skipped; with three points and the second one
        // unprojectable, two graphics are added, carrying attributes 0 and 2.
        if(projected.isEmpty())
        {
          Log.i("ArcGIS", "The location of the CSV record can not be projected into map's SR.");
        } else
        {
          Graphic graphic = new Graphic(projected, null, attributes.get(i), null);
          list.add(graphic);
        }
      }

      Graphic graphics[] = (Graphic[])list.toArray(new Graphic[0]);
      layer.addGraphics(graphics);
    }
  }

  final CSVLayer layer;
  public int batchSize;
}
