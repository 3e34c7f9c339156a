// Stand-in for the mapping library's popup description of a service layer: only the members this project's classes use.
// A popup definition of a feature layer: once the layer holding it (setPopupInfos) has read its description, it answers
// that description's fields, type-id field, feature types and, through its renderer, template symbols.
package com.esri.android.map.ags;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.Field;
import com.esri.core.map.FeatureType;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.MissingNode;

import unnamed.DomainType;

public class ArcGISPopupInfo extends PopupInfo {
    /** The field types the popup editors tell apart, in the order of their codes 10, 20, 30 and 40. */
    private static final List<String> TYPES = Arrays.asList("esriFieldTypeInteger", "esriFieldTypeSmallInteger",
            "esriFieldTypeSingle", "esriFieldTypeDouble");
    private boolean webMapFeatureCollection;
    /** The feature layer holding this popup definition; set by its setPopupInfos. */
    ArcGISFeatureLayer layer;

    public ArcGISPopupInfo(PopupInfo popupInfo) {
        super(popupInfo);
    }

    // the popup belongs to a feature collection stored in a web map, not to a service layer
    public void setWebMapFeatureCollection(boolean webMapFeatureCollection) {
        this.webMapFeatureCollection = webMapFeatureCollection;
    }

    /** That member of the layer's description; missing while the layer has none. */
    private JsonNode described(String name) {
        JsonNode description = layer == null ? null : layer.description();
        return description == null ? MissingNode.getInstance() : description.path(name);
    }

    // the layer's field of that name, with its type and domain
    public Field getField(String fieldName) {
        for (JsonNode field : described("fields")) {
            if (field.path("name").asText().equals(fieldName)) {
                String type = field.path("type").asText(), domain = field.path("domain").path("type").asText();
                List<String> codedValues = new ArrayList<String>();
                for (JsonNode value : field.path("domain").path("codedValues"))
                    codedValues.add(value.path("name").asText());
                return new Field(fieldName, (TYPES.indexOf(type) + 1) * 10, field.path("length").asInt(),
                        domain.equals("codedValue") ? DomainType.CODED_VALUE_DOMAIN : domain.equals("range") ? DomainType.RANGE_DOMAIN
                                : type.equals("esriFieldTypeDate") ? DomainType.DATE : DomainType.TEXT,
                        domain.equals("codedValue") ? codedValues : null, field.path("editable").asBoolean(true));
            }
        }
        return null;
    }

    public String getTypeIdField() {
        return described("typeIdField").getTextValue();
    }

    // the layer's feature type of that name, with its templates
    public FeatureType getType(String typeName) {
        for (JsonNode type : described("types")) {
            if (type.path("name").asText().equals(typeName)) {
                List<FeatureTemplate> templates = new ArrayList<FeatureTemplate>();
                for (JsonNode template : type.path("templates"))
                    templates.add(new FeatureTemplate(template.path("name").asText(), new ObjectMapper().convertValue(
                            template.path("prototype").path("attributes"), LinkedHashMap.class)));
                return new FeatureType(typeName, templates.toArray(new FeatureTemplate[0]));
            }
        }
        return null;
    }

    // The symbol the layer's renderer gives a feature of the template's values: a simple renderer's one, or the
    // unique value renderer's for the value of its field; a picture marker of its image, null for others.
    public Symbol createSymbolFromTemplate(FeatureTemplate template) {
        JsonNode renderer = described("drawingInfo").path("renderer"), symbol = renderer.path("symbol");
        for (JsonNode info : renderer.path("uniqueValueInfos"))
            if (info.path("value").asText().equals(String.valueOf(template.getPrototype().get(renderer.path("field1").asText()))))
                symbol = info.path("symbol");
        // Here only a picture marker comes out and any other symbol gives null. The library builds
        // renderer symbols of every kind.
        if (!symbol.path("imageData").isTextual())
            return null;
        byte[] png = Base64.decode(symbol.path("imageData").asText(), Base64.DEFAULT);
        return new PictureMarkerSymbol(new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeByteArray(png, 0, png.length)));
    }
}
