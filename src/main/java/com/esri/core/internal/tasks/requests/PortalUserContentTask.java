/*
 * Lists the items and folders that belong to one portal user, optionally inside one folder. The
 * constructors build the URL from the portal URL, user name and folder path. fetchUserContent
 * sends the PortalRequestParams map there, reads the items and folders arrays from the reply
 * object and skips username and currentFolder. It returns both lists in a PortalUserContent.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalFolder;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalUserContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalUserContentTask extends ServiceTask<PortalUserContent> {

  private static final long serialVersionUID = 1L;

  public PortalUserContentTask(final PortalRequestParams requestParams, final String portalUrl,
      final String userName, final String folderPath, final UserCredentials userCredentials) {
    this(requestParams, portalUrl, userName, folderPath, userCredentials, null);
  }

  public PortalUserContentTask(final PortalRequestParams requestParams, final String portalUrl,
      final String userName, final String folderPath, final UserCredentials userCredentials,
      final TaskListener<PortalUserContent> listener) {
    super(requestParams, createRequestUrl(portalUrl, userName, folderPath), userCredentials, listener);
  }

  @Override
  public PortalUserContent execute() throws IOException {
    return fetchUserContent();
  }

  /**
   * For user u1 and folder f1 this gives <portalUrl>/content/users/u1/f1. A null, empty or
   * whitespace-only folder path leaves the folder segment off. A non-blank path is appended as
   * given, without trimming.
   */
  private static String createRequestUrl(final String portalUrl, final String userName, final String folderPath) {
    final StringBuilder sb = new StringBuilder();
    sb.append(portalUrl).append("/content/users/").append(userName);
    if (folderPath != null && !"".equals(folderPath.trim())) {
      sb.append("/").append(folderPath);
    }
    return sb.toString();
  }

  public PortalUserContent fetchUserContent() throws IOException {
    final List<PortalItem> userContentItems = new ArrayList<PortalItem>();
    final List<PortalFolder> userContentFolders = new ArrayList<PortalFolder>();

    final JsonParser jp = JsonRequestHandler.getJson(serviceUrl, parameters.generateParams(), getCredentials());
    // A reply that is not an object is not an error here; the method returns a PortalUserContent
    // with two empty lists.
    if (JsonUtil.startsWithObject(jp)) {
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String name = jp.getCurrentName();
        jp.nextToken();

        if (name.equals("username")) {
          jp.skipChildren();
        } else if (name.equals("currentFolder")) {
          jp.skipChildren();
        } else if (name.equals("items")) {
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Each item is built with the Portal taken from the request parameters.
            PortalItem item = PortalItem.fromJson(jp, ((PortalRequestParams) getParameters()).portal);
            userContentItems.add(item);
          }
        } else if (name.equals("folders")) {
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Folders are parsed without a portal reference, unlike items.
            PortalFolder folder = PortalFolder.fromJson(jp);
            userContentFolders.add(folder);
          }
        }
      }
    }

    return new PortalUserContent(userContentItems, userContentFolders);
  }
}
