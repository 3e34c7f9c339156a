// Stand-in for the mapping library's popup description of a service layer: only the members this project's classes use.
// It holds no layer definition, so it knows no fields, type field, feature types or template symbols.
package com.esri.android.map.ags;

import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.Field;
import com.esri.core.map.FeatureType;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.symbol.Symbol;

public class ArcGISPopupInfo {
    private final PopupInfo popupInfo;
    private boolean webMapFeatureCollection;

    public ArcGISPopupInfo(PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    // the popup belongs to a feature collection stored in a web map, not to a service layer
    public void setWebMapFeatureCollection(boolean webMapFeatureCollection) {
        this.webMapFeatureCollection = webMapFeatureCollection;
    }

    // the layer's field of that name, with its type and domain
    public Field getField(String fieldName) {
        return null;
    }

    public String getTypeIdField() {
        return null;
    }

    public FeatureType getType(String typeName) {
        return null;
    }

    public Symbol createSymbolFromTemplate(FeatureTemplate template) {
        return null;
    }
}
