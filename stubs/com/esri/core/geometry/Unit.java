// Stand-in for the mapping library's units of measure: only the units and members this project's classes use.
package com.esri.core.geometry;

public class Unit {

    public enum UnitType {
        LINEAR, ANGULAR
    }

    /** Units by their service names, e.g. for a trim distance sent to a network service. */
    public enum EsriUnit {
        METERS("esriMeters"), KILOMETERS("esriKilometers"), FEET("esriFeet"), MILES("esriMiles");

        private final String name;

        EsriUnit(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final UnitType type;
    /** Size of one unit in meters (linear) or radians (angular). */
    private final double factor;

    private Unit(UnitType type, double factor) {
        this.type = type;
        this.factor = factor;
    }

    /** 9001 meter, 9002 foot, 9036 kilometer, 9093 mile, 9101 radian, 9102 degree. */
    public static Unit create(int wkid) {
        switch (wkid) {
        case 9002:
            return new Unit(UnitType.LINEAR, 0.3048);
        case 9036:
            return new Unit(UnitType.LINEAR, 1000);
        case 9093:
            return new Unit(UnitType.LINEAR, 1609.344);
        case 9101:
            return new Unit(UnitType.ANGULAR, 1);
        case 9102:
            return new Unit(UnitType.ANGULAR, Math.PI / 180);
        case 9001:
            return new Unit(UnitType.LINEAR, 1);
        // Any other unit id throws here, while the library's Unit.create knows many more
        // well-known unit ids.
        default:
            throw new IllegalArgumentException("Unsupported unit " + wkid);
        }
    }

    public UnitType getUnitType() {
        return type;
    }

    /** Converts a value in this unit into the given unit of the same type. */
    double convertTo(double value, Unit to) {
        return value * factor / to.factor;
    }
}
