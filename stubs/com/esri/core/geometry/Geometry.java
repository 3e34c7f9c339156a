// Stand-in for the mapping library's geometry base: only the members this project's classes use.
package com.esri.core.geometry;

import java.io.Serializable;

public abstract class Geometry implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        POINT, MULTIPOINT, LINE, POLYLINE, POLYGON, ENVELOPE
    }

    public abstract Type getType();

    public abstract boolean isEmpty();
}
