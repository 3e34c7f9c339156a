// Stand-in for the mapping library's kinds of relationship between portal items.
package com.esri.core.portal;

public enum PortalRelationshipType {
    MAP2SERVICE("Map2Service"), SERVICE2DATA("Service2Data"), MAP2APP("Map2App");

    private final String name;

    PortalRelationshipType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
