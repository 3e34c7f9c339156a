/*
 * Runs a group search against a portal and returns one page of PortalGroup results together with
 * the query for the next page. fetchGroups sends the PortalRequestParams map to
 * <portalUrl>/community/groups and reads total, nextStart and the results array from the reply
 * object. From these it builds a PortalQueryResultSet out of the original query, a copy moved to
 * nextStart, the total and the groups.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalGroupsTask extends ServiceTask<PortalQueryResultSet<PortalGroup>> {

  private static final long serialVersionUID = 1L;

  public PortalGroupsTask(final PortalRequestParams requestParams, final String portalUrl,
      final UserCredentials userCredentials) {
    this(requestParams, portalUrl, userCredentials, null);
  }

  public PortalGroupsTask(final PortalRequestParams requestParams, final String portalUrl,
      final UserCredentials userCredentials, final TaskListener<PortalQueryResultSet<PortalGroup>> listener) {
    // The path suffix is added here, so serviceUrl for this task ends in /community/groups.
    super(requestParams, portalUrl + "/community/groups", userCredentials, listener);
  }

  @Override
  public PortalQueryResultSet<PortalGroup> execute() throws IOException {
    return fetchGroups();
  }

  public PortalQueryResultSet<PortalGroup> fetchGroups() throws IOException {
    final PortalRequestParams requestParams = (PortalRequestParams) getParameters();

    PortalQueryResultSet<PortalGroup> queryResult = null;
    final JsonParser jp = JsonRequestHandler.getJson(serviceUrl, parameters.generateParams(), getCredentials());
    // When the reply does not start with an object, no exception is raised and the method returns
    // null.
    if (JsonUtil.startsWithObject(jp)) {

      int total = 0;
      // Stays 0 when the reply has no nextStart, and the next-page query is then built with 0.
      int nextStart = 0;
      final List<PortalGroup> groups = new ArrayList<PortalGroup>();
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String name = jp.getCurrentName();
        jp.nextToken();

        if (name.equals("query")) {
          jp.skipChildren();
        } else if (name.equals("total")) {
          total = jp.getIntValue();
        } else if (name.equals("start")) {
          jp.skipChildren();
        } else if (name.equals("num")) {
          jp.skipChildren();
        } else if (name.equals("nextStart")) {
          nextStart = jp.getIntValue();
        } else if (name.equals("results")) {
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Each group is built with the Portal held by the request parameters.
            final PortalGroup group = PortalGroup.fromJson(jp, ((PortalRequestParams) getParameters()).portal);
            groups.add(group);
          }
        }
      }

      // The request parameters must carry a query, because withNextStart is called on it without a
      // null check.
      final PortalQueryParams query = requestParams.getQueryParams();
      final PortalQueryParams nextQuery = query.withNextStart(nextStart);
      queryResult = new PortalQueryResultSet<PortalGroup>(query, nextQuery, total, groups);
    }

    return queryResult;
  }
}
