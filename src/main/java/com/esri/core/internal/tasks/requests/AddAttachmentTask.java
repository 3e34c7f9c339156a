/*
 * Uploads one file as an attachment to a single feature and turns the JSON reply into a
 * FeatureEditResult. execute delegates to parseAddAttachmentResult. That method reads the object
 * id, file and name from the AttachmentRequestParams given to the constructor and sends them
 * through JsonRequestHandler.uploadFile. It then walks the top-level reply object for its
 * addAttachmentResult entry.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureEditResult;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class AddAttachmentTask extends ServiceTask<FeatureEditResult> {

  private static final long serialVersionUID = 1L;


  @Override
  public FeatureEditResult execute() throws IOException {
    return parseAddAttachmentResult();
  }

  public AddAttachmentTask(AttachmentRequestParams requestParams, String baseUrl, UserCredentials userCredentials,
      TaskListener<FeatureEditResult> listener) {
    super(requestParams, baseUrl, userCredentials, listener);
  }

  public AddAttachmentTask(AttachmentRequestParams requestParams, String baseUrl, UserCredentials userCredentials) {
    super(requestParams, baseUrl, userCredentials);
  }

  public FeatureEditResult parseAddAttachmentResult() throws IOException {
    AttachmentRequestParams attachmentParams = (AttachmentRequestParams) parameters;
    // For a serviceUrl ending in /0 and object id 12 this gives .../0/12/addAttachment?f=json. The
    // JSON format is asked for in the query string, because generateParams is not used for this
    // request.
    String url = new StringBuilder(serviceUrl).append('/').append(attachmentParams.getObjectId()).append("/addAttachment")
        .append("?f=json").toString();
    JsonParser jp = com.esri.core.internal.io.handler.JsonRequestHandler.uploadFile(url, attachmentParams.getFile(),
        attachmentParams.getName(), getCredentials());

    // Stays null, and is returned as null, when the reply object has no addAttachmentResult key.
    FeatureEditResult featureEditResult = null;

    try {
      if (JsonUtil.startsWithObject(jp)) {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          String name = jp.getCurrentName();
          // Moves from the field name onto its value, so that fromJson or skipChildren starts on
          // the value.
          jp.nextToken();
          if ("addAttachmentResult".equals(name)) {
            featureEditResult = FeatureEditResult.fromJson(jp);
          } else {
            jp.skipChildren();
          }

        }
      } else {
        throw new EsriServiceException("Unable to parse the Add Attachement result response.");
      }
    } finally {
      jp.close();
    }

    return featureEditResult;
  }
}
