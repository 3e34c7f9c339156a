/*
 * Carries the portal and the optional query, relationship type and direction for portal requests,
 * and turns them into a parameter map. generateParams always asks for JSON and adds the default
 * culture when one is set. It then merges the query's own parameters and adds relationshipType and
 * direction by their toString values when they are set.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalInfo;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalRelationshipDirection;
import com.esri.core.portal.PortalRelationshipType;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortalRequestParams extends TaskParameters {

  private static final long serialVersionUID = 1L;

  private PortalQueryParams queryParams;

  private PortalRelationshipType relationshipType;

  private PortalRelationshipDirection direction;
  
  Portal portal;

  /**
   * A null portal is rejected with IllegalArgumentException, so later code calls portal methods
   * without checking.
   */
  public PortalRequestParams(Portal portal) {
    super();
    this.portal = portal;
    if (portal == null) {
      throw new IllegalArgumentException("Portal == null");
    }
  }

  public PortalQueryParams getQueryParams() {
    return queryParams;
  }

  public void setQueryParams(PortalQueryParams query) {
    this.queryParams = query;
  }

  public PortalRelationshipType getRelationshipType() {
    return relationshipType;
  }

  public void setRelationshipType(PortalRelationshipType relationshipType) {
    this.relationshipType = relationshipType;
  }

  public PortalRelationshipDirection getDirection() {
    return direction;
  }

  public void setDirection(PortalRelationshipDirection direction) {
    this.direction = direction;
  }

  @Override
  public Map<String, String> generateParams() {
    // LinkedHashMap keeps the parameter order
    final Map<String, String> params = new LinkedHashMap<String, String>();
    
    // specifying JSON result
    params.put("f", "json");
    
    //Pass culture to server if available
    if (Portal.DEFAULT_CULTURE != null)
      params.put("culture", Portal.DEFAULT_CULTURE);

    if (queryParams != null) {
      PortalInfo portalInfo = null;
      // Portal info, and from it the organization id, is fetched only when the query cannot search
      // public content. Any failure in that fetch is swallowed, and the query is then built with a
      // null organization id.
      if (!queryParams.isCanSearchPublic()) {
        try {
          portalInfo = portal == null ? null : portal.fetchPortalInfo();
        } catch (Exception e) {
        }
      }
      // The query also receives the portal's isPreVersion162 flag. Its map is merged after f and
      // culture, so any key it repeats replaces those values.
      params.putAll(queryParams.generateRequestParams(portalInfo != null ? portalInfo.getOrganizationId() : null, portal.isPreVersion162()));
    }
    if (relationshipType != null) {
      params.put("relationshipType", relationshipType.toString());
    }
    if (direction != null) {
      params.put("direction", direction.toString());
    }
    return params;
  }

  @Override
  public boolean hasParams() {
    return true;
  }
}
