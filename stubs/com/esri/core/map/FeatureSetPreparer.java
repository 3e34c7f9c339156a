// Stand-in for the mapping library's preparation of a feature set read from a web map feature
// collection before a feature layer is made from it.
package com.esri.core.map;

public class FeatureSetPreparer {
    private FeatureSetPreparer() {
    }

    /** A feature set without graphics gets an empty array, so the layer can add it as is. */
    public static void prepare(FeatureSet featureSet) {
        if (featureSet != null && featureSet.getGraphics() == null)
            featureSet.setGraphics(new Graphic[0]);
    }
}
