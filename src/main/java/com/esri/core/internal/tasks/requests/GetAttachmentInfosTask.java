/*
 * Fetches the list of attachments on one feature and returns them as AttachmentInfo objects.
 * execute delegates to fetchAttachmentInfos, which sends the AttachmentRequestParams map to the
 * feature's attachments URL through JsonRequestHandler.getJson. It walks the top-level reply
 * object and reads each element of its attachmentInfos array with AttachmentInfo.fromJson. Other
 * fields are skipped, and the parser is closed in a finally block.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GetAttachmentInfosTask extends ServiceTask<AttachmentInfo[]> {

  private static final long serialVersionUID = 1L;


  @Override
  public AttachmentInfo[] execute() throws IOException {
    return fetchAttachmentInfos();
  }

  public GetAttachmentInfosTask(AttachmentRequestParams requestParams, String baseUrl, UserCredentials userCredentials,
      TaskListener<AttachmentInfo[]> listener) {
    super(requestParams, baseUrl, userCredentials, listener);
  }

  public GetAttachmentInfosTask(AttachmentRequestParams requestParams, String baseUrl, UserCredentials userCredentials) {
    super(requestParams, baseUrl, userCredentials);
  }

  public AttachmentInfo[] fetchAttachmentInfos() throws IOException {
    // For object id 12 this gives <serviceUrl>/12/attachments. The cast holds because both
    // constructors take AttachmentRequestParams.
    String url = new StringBuilder(serviceUrl).append('/').append(((AttachmentRequestParams) parameters).getObjectId())
        .append("/attachments").toString();
    JsonParser jp = com.esri.core.internal.io.handler.JsonRequestHandler.getJson(url, parameters.generateParams(), getCredentials());

    List<AttachmentInfo> attachementInfos = new ArrayList<AttachmentInfo>();

    try {
      if (JsonUtil.startsWithObject(jp)) {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          String name = jp.getCurrentName();
          jp.nextToken();
          if ("attachmentInfos".equals(name)) {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
              // Only the last attachmentInfos array counts if the key repeats.
              attachementInfos.clear();
              while (jp.nextToken() != JsonToken.END_ARRAY) {
                AttachmentInfo info = AttachmentInfo.fromJson(jp);
                attachementInfos.add(info);
              }
            }

          } else {
            jp.skipChildren();
          }

        }
      } else {
        // Replies that are not objects are reported as a service error.
        throw new EsriServiceException("Unable to parse the result response.");
      }
    } finally {
      jp.close();
    }

    // An absent or non-array attachmentInfos value gives an empty array, not null.
    return attachementInfos.toArray(new AttachmentInfo[0]);
  }

}
