// Stand-in for the mapping library's attribute field description.
package com.esri.core.map;

public class Field {
    private final String name;

    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
