/*
 * Turns a service-area solve response, read as a JSON object from a Jackson parser, into polygons,
 * polylines, facilities, barriers and messages. fromJson walks the top-level keys one at a time
 * and fills fields of this class and the barrier and message fields inherited from NAResult. The
 * three area getters each build a new FeatureSet from the stored graphics and spatial reference.
 * equals and hashCode add the three fields declared here to the parent's.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.FeatureSet;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ServiceAreaResult extends NAResult {
  /**
   * The service area polygons, read from "saPolygons".
   */
  private FeatureSet serviceAreaPolygons;
  /**
   * The service area polylines, read from "saPolylines".
   */
  private FeatureSet serviceAreaPolylines;
  /**
   * The facilities, read from "facilities".
   */
  private FeatureSet facilities;

  /**
   * Returns null when "saPolygons" was absent; otherwise a new FeatureSet on which only the
   * graphics and spatial reference are set.
   */
  public FeatureSet getServiceAreaPolygons() {
    FeatureSet fs = null;
    if (serviceAreaPolygons != null) {
      fs = new FeatureSet();
      fs.setGraphics(serviceAreaPolygons.getGraphics());
      fs.setSpatialReference(serviceAreaPolygons.getSpatialReference());
    }
    return fs;
  }

  /**
   * Same rule as getServiceAreaPolygons, for the "saPolylines" set.
   */
  public FeatureSet getServiceAreaPolylines() {
    FeatureSet fs = null;
    if (serviceAreaPolylines != null) {
      fs = new FeatureSet();
      fs.setGraphics(serviceAreaPolylines.getGraphics());
      fs.setSpatialReference(serviceAreaPolylines.getSpatialReference());
    }
    return fs;
  }

  /**
   * Same rule again, for the "facilities" set.
   */
  public FeatureSet getFacilities() {
    FeatureSet fs = null;
    if (facilities != null) {
      fs = new FeatureSet();
      fs.setGraphics(facilities.getGraphics());
      fs.setSpatialReference(facilities.getSpatialReference());
    }
    return fs;
  }

  public static ServiceAreaResult fromJson(JsonParser jp) throws IOException {
    ServiceAreaResult result = null;
    // When JsonUtil.startsWithObject rejects the parser's position, the method returns null instead of an empty result.
    if (!JsonUtil.startsWithObject(jp)) {
      return null;
    }
    result = new ServiceAreaResult();
    // Each pass starts on a field name; the nextToken below moves to its value, so every parser
    // call starts at the value token. Example: {"saPolygons":{...},"x":[1,2]} parses the object
    // for saPolygons, then skipChildren jumps from "x"'s START_ARRAY to its END_ARRAY.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      jp.nextToken();
      // A key that appears twice overwrites the field set by its first occurrence.
      if ("saPolygons".equals(name)) {
        result.serviceAreaPolygons = FeatureSet.fromJson(jp, false, -1);
      } else if ("saPolylines".equals(name)) {
        result.serviceAreaPolylines = FeatureSet.fromJson(jp, false, -1);
      } else if ("facilities".equals(name)) {
        result.facilities = FeatureSet.fromJson(jp, false, -1);
      } else if ("barriers".equals(name)) {
        // The plain "barriers" key fills the inherited pointBarriers field.
        result.pointBarriers = FeatureSet.fromJson(jp, false, -1);
      } else if ("polylineBarriers".equals(name)) {
        result.polylineBarriers = FeatureSet.fromJson(jp, false, -1);
      } else if ("polygonBarriers".equals(name)) {
        result.polygonBarriers = FeatureSet.fromJson(jp, false, -1);
      } else if ("messages".equals(name)) {
        // Messages are only read when the value is an array; a fresh list is made, so a repeated
        // key replaces the earlier list.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.START_ARRAY) {
          result.messages = new ArrayList<NAMessage>();
          // nextToken steps onto each element's start, which NAMessage.fromJson then reads, until
          // the closing bracket.
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            result.messages.add(NAMessage.fromJson(jp));
          }
        }
      } else {
        // For scalar values skipChildren does nothing, since the value is already consumed by the
        // earlier nextToken.
        jp.skipChildren();
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // The parent's hash is folded in with prime 31, and each null field adds 0, so two results
    // with all three fields null hash as 31*31*31*parentHash.
    int result = super.hashCode();
    result = prime * result + ((serviceAreaPolygons == null) ? 0 : serviceAreaPolygons.hashCode());
    result = prime * result + ((serviceAreaPolylines == null) ? 0 : serviceAreaPolylines.hashCode());
    result = prime * result + ((facilities == null) ? 0 : facilities.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The parent's fields are compared first, before the class check and the casts below.
    if (!super.equals(obj)) {
      return false;
    }
    // Exact class match, so an instance of a subclass never equals a plain ServiceAreaResult.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ServiceAreaResult other = (ServiceAreaResult) obj;
    // Each field compares null-safely: both null counts as equal, one null as unequal.
    if (serviceAreaPolygons == null) {
      if (other.serviceAreaPolygons != null) {
        return false;
      }
    } else if (!serviceAreaPolygons.equals(other.serviceAreaPolygons)) {
      return false;
    }
    if (serviceAreaPolylines == null) {
      if (other.serviceAreaPolylines != null) {
        return false;
      }
    } else if (!serviceAreaPolylines.equals(other.serviceAreaPolylines)) {
      return false;
    }
    if (facilities == null) {
      if (other.facilities != null) {
        return false;
      }
    } else if (!facilities.equals(other.facilities)) {
      return false;
    }
    return true;
  }
}
