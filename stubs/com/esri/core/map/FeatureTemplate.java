// Stand-in for the mapping library's feature template: a name and the attribute values of a new feature.
package com.esri.core.map;

import java.util.Map;

public class FeatureTemplate {
    private final String name;
    private final Map<String, Object> prototype;

    public FeatureTemplate(String name, Map<String, Object> prototype) {
        this.name = name;
        this.prototype = prototype;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getPrototype() {
        return prototype;
    }
}
