/*
 * Sends a batch of feature adds, updates and deletes in one request and splits the JSON reply into
 * three arrays of FeatureEditResult. execute delegates to applyEdits, which sends the map built by
 * FeatureEditParams.generateParams to the applyEdits endpoint under serviceUrl. It then walks the
 * top-level reply object, parses each recognised result array and skips every other field. The
 * parser is closed in a finally block whether parsing succeeds or throws.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureEditResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ApplyEditsTask extends ServiceTask<FeatureEditResult[][]> {

  private static final long serialVersionUID = 1L;


  @Override
  public FeatureEditResult[][] execute() throws IOException {
    return applyEdits();
  }

  public ApplyEditsTask(FeatureEditParams requestParams, String baseUrl, UserCredentials userCredentials,
      TaskListener<FeatureEditResult[][]> listener) {
    super(requestParams, baseUrl, userCredentials, listener);
  }

  public ApplyEditsTask(FeatureEditParams requestParams, String baseUrl, UserCredentials userCredentials) {
    super(requestParams, baseUrl, userCredentials);
  }

  /**
   * Posts to "<serviceUrl>/applyEdits". Results are indexed 0 for adds, 1 for updates and 2 for
   * deletes, the order of the reply and of the edits ApplyEditsListener hands the layer with them.
   */
  public FeatureEditResult[][] applyEdits() throws IOException {
    // create the URL to apply edits.
    String url = new StringBuilder(serviceUrl).append("/applyEdits").toString();

    JsonParser jp = com.esri.core.internal.io.handler.JsonRequestHandler.requestJson(url, parameters.generateParams(), false,
        getCredentials());
    // A slot stays null when its key is missing from the reply or its value is not an array, so
    // callers must check each slot before use.
    FeatureEditResult[][] results = new FeatureEditResult[3][];
    // One list serves all three sections. It is cleared before each array is read and copied out
    // with toArray, so the arrays stored in results do not share entries.
    List<FeatureEditResult> segmentResult = new ArrayList<FeatureEditResult>();

    try {
      if (JsonUtil.startsWithObject(jp)) {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          String name = jp.getCurrentName();
          // Moves from the field name onto its value. The START_ARRAY checks and skipChildren
          // below rely on the parser standing on the value.
          jp.nextToken();
          if ("addResults".equals(name)) {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
              segmentResult.clear();
              // Each turn leaves the parser on one result element, and the loop relies on fromJson
              // reading up to that element's end. An empty array yields a zero-length slot, not
              // null.
              while (jp.nextToken() != JsonToken.END_ARRAY) {
                FeatureEditResult featureEditResult = FeatureEditResult.fromJson(jp);
                segmentResult.add(featureEditResult);
              }
              FeatureEditResult[] adds = segmentResult.toArray(new FeatureEditResult[0]);
              results[0] = adds;
            }
          } else if ("deleteResults".equals(name)) {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
              segmentResult.clear();
              while (jp.nextToken() != JsonToken.END_ARRAY) {
                FeatureEditResult featureEditResult = FeatureEditResult.fromJson(jp);
                segmentResult.add(featureEditResult);
              }
              FeatureEditResult[] deletes = segmentResult.toArray(new FeatureEditResult[0]);
              // deleteResults lands in slot 2 wherever it appears in the reply, because the slot
              // index and not the key order fixes the layout.
              results[2] = deletes;
            }
          } else if ("updateResults".equals(name)) {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
              segmentResult.clear();
              while (jp.nextToken() != JsonToken.END_ARRAY) {
                FeatureEditResult featureEditResult = FeatureEditResult.fromJson(jp);
                segmentResult.add(featureEditResult);
              }
              FeatureEditResult[] updates = segmentResult.toArray(new FeatureEditResult[0]);
              results[1] = updates;
            }
          } else {
            // Unrecognised fields are skipped whole, so nested objects or arrays inside them do
            // not disturb the loop.
            jp.skipChildren();
          }

        }
      } else {
        // A reply that does not open with an object is reported as a service error rather than
        // returned as an empty result.
        throw new EsriServiceException("Unable to parse the editing result response.");
      }
    } finally {
      jp.close();
    }

    return results;
  }

}
