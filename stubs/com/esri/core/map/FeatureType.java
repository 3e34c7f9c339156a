// Stand-in for the mapping library's feature type (subtype): a name and its templates.
package com.esri.core.map;

public class FeatureType {
    private final String name;
    private final FeatureTemplate[] templates;

    public FeatureType(String name, FeatureTemplate[] templates) {
        this.name = name;
        this.templates = templates;
    }

    public String getName() {
        return name;
    }

    public FeatureTemplate[] getTemplates() {
        return templates;
    }
}
