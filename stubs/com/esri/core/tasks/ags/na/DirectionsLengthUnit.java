// Stand-in for the mapping library's length units of route directions, by their service names.
package com.esri.core.tasks.ags.na;

import com.esri.core.internal.util.JsonUtil;

public enum DirectionsLengthUnit {
    FEET("esriNAUFeet"), KILOMETERS("esriNAUKilometers"), METERS("esriNAUMeters"), MILES("esriNAUMiles"),
    NAUTICAL_MILES("esriNAUNauticalMiles"), YARDS("esriNAUYards"), SERVER_DEFAULT("default");

    private final String value;

    DirectionsLengthUnit(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /** By service name; null when none matches. */
    public static DirectionsLengthUnit get(String value) {
        return JsonUtil.fromWireName(values(), value);
    }
}
