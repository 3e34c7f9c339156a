// Stand-in for the mapping library's direction of a portal item relationship.
package com.esri.core.portal;

public enum PortalRelationshipDirection {
    FORWARD("forward"), REVERSE("reverse");

    private final String name;

    PortalRelationshipDirection(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
