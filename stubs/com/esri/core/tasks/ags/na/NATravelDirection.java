// Stand-in for the mapping library's travel directions of a service area, by their service names.
package com.esri.core.tasks.ags.na;

public enum NATravelDirection {
    FROM_FACILITY("esriNATravelDirectionFromFacility"), TO_FACILITY("esriNATravelDirectionToFacility");

    private final String value;

    NATravelDirection(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
