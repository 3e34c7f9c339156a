/*
 * Deletes attachments from a single feature and returns one FeatureEditResult per entry in the
 * reply. execute delegates to deleteAttachments, which builds the feature's deleteAttachments URL
 * from the object id. It sends the map from AttachmentRequestParams.generateParams, holding the
 * JSON format and the comma-joined attachment ids. It then reads the deleteAttachmentResults array
 * out of the top-level reply object.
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

public class DeleteAttachmentsTask extends ServiceTask<FeatureEditResult[]> {

  private static final long serialVersionUID = 1L;


  @Override
  public FeatureEditResult[] execute() throws IOException {
    return deleteAttachments();
  }

  public DeleteAttachmentsTask(AttachmentRequestParams requestParams, String baseUrl, UserCredentials userCredentials,
      TaskListener<FeatureEditResult[]> listener) {
    super(requestParams, baseUrl, userCredentials, listener);
  }

  public DeleteAttachmentsTask(AttachmentRequestParams requestParams, String baseUrl, UserCredentials userCredentials) {
    super(requestParams, baseUrl, userCredentials);
  }

  public FeatureEditResult[] deleteAttachments() throws IOException {
    AttachmentRequestParams attachmentParams = (AttachmentRequestParams) parameters;
    // For object id 12 this gives <serviceUrl>/12/deleteAttachments. Unlike the upload, the f=json
    // format travels in the parameter map rather than in the URL.
    String url = new StringBuilder(serviceUrl).append('/').append(attachmentParams.getObjectId())
        .append("/deleteAttachments").toString();

    JsonParser jp = com.esri.core.internal.io.handler.JsonRequestHandler.requestJson(url, attachmentParams.generateParams(), false,
        getCredentials());
    List<FeatureEditResult> results = new ArrayList<FeatureEditResult>();

    try {
      if (JsonUtil.startsWithObject(jp)) {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          String name = jp.getCurrentName();
          jp.nextToken();
          if ("deleteAttachmentResults".equals(name)) {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
              // Because of this clear, only the last array is kept if the key appears twice.
              results.clear();
              while (jp.nextToken() != JsonToken.END_ARRAY) {
                FeatureEditResult featureEditResult = FeatureEditResult.fromJson(jp);
                results.add(featureEditResult);
              }
            }
          } else {
            jp.skipChildren();
          }

        }
      } else {
        // A reply that is not a JSON object is reported as a service error.
        throw new EsriServiceException("Unable to parse the result response.");
      }
    } finally {
      jp.close();
    }

    // A reply without deleteAttachmentResults, or with a non-array value there, yields an empty
    // array rather than null.
    return results.toArray(new FeatureEditResult[0]);
  }

}
