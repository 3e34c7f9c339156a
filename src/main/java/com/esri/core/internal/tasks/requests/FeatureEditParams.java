/*
 * Builds the request parameters for an applyEdits call from arrays of graphics to add and update
 * and object ids to delete. generateParams always asks for JSON. It adds an adds, updates or
 * deletes entry only for the arrays that are non-null. Graphics are turned into JSON array text
 * through JsonUtil.graphicToJson, each using the shared spatial reference.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FeatureEditParams extends TaskParameters {
  private static final long serialVersionUID = 1L;

  SpatialReference spatialReference;
  public Graphic[] adds;
  public int[] deletes;
  public Graphic[] updates;

  /**
   * Only the updates array honours this flag; adds are always converted with geometry.
   */
  public boolean includeGeometry = true;

  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  public void setSpatialReference(SpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  @Override
  public Map<String, String> generateParams() throws IOException {
    // specifying JSON result
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("f", "json");

    // deal with the adds graphics array.
    if (adds != null)
      params.put("adds", graphicsToJson(adds, true));

    // deal with the delete ids array
    if (deletes != null)
      params.put("deletes", idsToJson(deletes));

    // deal with the update graphics array
    if (updates != null) {
      params.put("updates", graphicsToJson(updates, includeGeometry));
    }

    return params;
  }

  /**
   * Null graphics, and graphics for which graphicToJson returns null, are dropped without leaving
   * a stray comma. Three graphics with a null in the middle give [g1,g3], and an array with none
   * usable gives [].
   */
  private String graphicsToJson(Graphic[] graphics, boolean includeGeometry) throws IOException {
    StringBuilder builder = new StringBuilder();
    builder.append('[');
    boolean first = true;
    for (Graphic graphic : graphics) {
      if (graphic != null) {
        if (first) {
          String json = JsonUtil.graphicToJson(graphic, spatialReference, includeGeometry);
          if (json != null) {
            builder.append(json);
            first = false;
          }
        } else {
          String json = JsonUtil.graphicToJson(graphic, spatialReference, includeGeometry);
          if (json != null) {
            builder.append(',');
            builder.append(json);
          }
        }
      }
    }

    builder.append(']');
    return builder.toString();
  }

  /**
   * Unlike graphicsToJson, this writes no brackets and drops negative ids, so {5, -2, 9} becomes
   * 5,9.
   */
  private static String idsToJson(int[] ids) {
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    for (int id : ids) {
      if (id >= 0) {
        if (first) {
          builder.append(id);
          first = false;
        } else {
          builder.append(',');
          builder.append(id);
        }
      }
    }

    return builder.toString();
  }

  @Override
  public boolean hasParams() {
    return true;
  }

}
