// Stand-in for the mapping library's attribute field description: its name, type code (as the popup
// editors read it: 10 and 20 whole numbers, 30 and 40 decimals, any other text), length, domain and
// whether it may be edited.
package com.esri.core.map;

import java.util.List;

import unnamed.DomainType;

public class Field {
    private final String name;
    private final int type;
    private final int length;
    private final DomainType domain;
    private final List<String> codedValues;
    private final boolean editable;

    public Field(String name) {
        this(name, 0, 0, DomainType.TEXT, null, true);
    }

    /** codedValues: the values a coded value domain allows; null for other domains. */
    public Field(String name, int type, int length, DomainType domain, List<String> codedValues, boolean editable) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.domain = domain;
        this.codedValues = codedValues;
        this.editable = editable;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public DomainType getDomainType() {
        return domain;
    }

    public List<String> getCodedValues() {
        return codedValues;
    }

    public boolean isEditable() {
        return editable;
    }
}
