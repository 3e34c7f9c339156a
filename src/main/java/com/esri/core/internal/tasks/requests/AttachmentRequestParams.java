/*
 * Holds the inputs shared by the attachment tasks: the feature's object id, which they put in the
 * URL path, optional attachment ids, and the file and name for an upload. generateParams always
 * asks for JSON and adds the attachment ids as one comma-separated value when any are set.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.TaskParameters;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttachmentRequestParams extends TaskParameters {
  private static final long serialVersionUID = 1L;

  int objectId;
  int[] attachmentIds;
  File file;
  String name;

  public int getObjectId() {
    return objectId;
  }

  public void setObjectId(int objectId) {
    this.objectId = objectId;
  }

  public int[] getAttachmentIds() {
    return attachmentIds;
  }

  public void setAttachmentIds(int[] attachmentIds) {
    this.attachmentIds = attachmentIds;
  }

  public void setFileAndName(File file, final String fileName) {
    this.file = file;
    this.name = fileName;
  }

  public File getFile() {
    return this.file;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public Map<String, String> generateParams() {
    // specifying JSON result
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("f", "json");

    // A null or empty array adds no attachmentIds entry. An array holding only negative ids still
    // adds one, with an empty value.
    if (attachmentIds != null && attachmentIds.length > 0)
      params.put("attachmentIds", joinIds(attachmentIds));

    return params;
  }

  /**
   * Joins the non-negative ids with commas and drops the negative ones. For example, {3, -1, 7}
   * gives 3,7.
   */
  private static String joinIds(int[] ids) {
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
