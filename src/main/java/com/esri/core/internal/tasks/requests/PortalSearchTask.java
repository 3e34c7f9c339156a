/*
 * Runs an item search against a portal and returns one page of PortalItem results together with
 * the query for the page after it. search sends the PortalRequestParams map to <portalUrl>/search.
 * It keeps total, nextStart and the results array from the top-level reply object and skips query,
 * start and num. Everything is wrapped in a PortalQueryResultSet whose next query is the original
 * one moved to nextStart.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalSearchTask extends ServiceTask<PortalQueryResultSet<PortalItem>> {

  private static final long serialVersionUID = 1L;

  public PortalSearchTask(final PortalRequestParams requestParams, final String portalUrl,
      final UserCredentials userCredentials) {
    this(requestParams, portalUrl, userCredentials, null);
  }

  public PortalSearchTask(final PortalRequestParams requestParams, final String portalUrl,
      final UserCredentials userCredentials, final TaskListener<PortalQueryResultSet<PortalItem>> listener) {
    super(requestParams, portalUrl + "/search", userCredentials, listener);
  }

  @Override
  public PortalQueryResultSet<PortalItem> execute() throws IOException {
    return search();
  }

  public PortalQueryResultSet<PortalItem> search() throws IOException {
    final PortalRequestParams requestParams = (PortalRequestParams) getParameters();

    PortalQueryResultSet<PortalItem> queryResult = null;
    final JsonParser jp = JsonRequestHandler.getJson(serviceUrl, parameters.generateParams(), getCredentials());
    // A reply that is not an object makes search return null instead of throwing.
    if (JsonUtil.startsWithObject(jp)) {

      int total = 0;
      // Defaults to 0 when the reply lacks nextStart; total likewise stays 0 when it is absent.
      int nextStart = 0;
      final List<PortalItem> items = new ArrayList<PortalItem>();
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
          // The loop expects results to hold an array. Each element is parsed with the Portal from
          // the request parameters, so items stay linked to their portal.
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            final PortalItem item = PortalItem.fromJson(jp, ((PortalRequestParams) getParameters()).portal);
            items.add(item);
          }
        }
      }

      // setQueryParams must have been called before execute, because withNextStart is called on
      // this value directly.
      final PortalQueryParams query = requestParams.getQueryParams();
      final PortalQueryParams nextQuery = query.withNextStart(nextStart);
      queryResult = new PortalQueryResultSet<PortalItem>(query, nextQuery, total, items);
    }

    return queryResult;
  }
}
