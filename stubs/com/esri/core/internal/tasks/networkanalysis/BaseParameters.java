// Stand-in for the mapping library's request parameters shared by the network analysis solves
// (impedance, restrictions, barriers, output reference); subclasses add their own keys in toKeyValues.
package com.esri.core.internal.tasks.networkanalysis;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.tasks.ags.na.AttributeParameterValue;
import com.esri.core.tasks.ags.na.NAFeatures;
import com.esri.core.tasks.ags.na.NAOutputLine;
import com.esri.core.tasks.ags.na.NATravelDirection;
import com.esri.core.tasks.ags.na.UTurnRestriction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class BaseParameters extends TaskParameters {
    private static final long serialVersionUID = 1L;

    protected String impedance;
    protected String[] restrictions;
    protected UTurnRestriction restrictUTurns;
    protected String[] accumulateAttributeNames;
    protected AttributeParameterValue[] attributeParameterValues;
    protected SpatialReference outputSpatialReference;
    protected Boolean useHierarchy;
    protected NAOutputLine outputLineType = NAOutputLine.SERVER_DEFAULT;
    protected String travelMode;
    protected NAFeatures pointBarriers;
    protected NAFeatures lineBarriers;
    protected NAFeatures polygonBarriers;
    protected NATravelDirection travelDirection;
    protected boolean returnZ;
    protected boolean ignoreBarriers;
    protected boolean findAlternates;
    protected boolean outputPolylines;

    public abstract Map<String, String> toKeyValues() throws IOException;

    @Override
    public Map<String, String> generateParams() throws IOException {
        return toKeyValues();
    }

    @Override
    public boolean hasParams() {
        return true;
    }

    /** The shared keys; a null setting is left out so the service default applies. */
    protected Map<String, String> getKeyValues() throws IOException {
        Map<String, String> kv = new LinkedHashMap<String, String>();
        if (impedance != null)
            kv.put("impedanceAttributeName", impedance);
        if (restrictions != null)
            kv.put("restrictionAttributeNames", StringUtil.join(restrictions, ","));
        if (restrictUTurns != null)
            kv.put("restrictUTurns", restrictUTurns.toString());
        if (accumulateAttributeNames != null)
            kv.put("accumulateAttributeNames", StringUtil.join(accumulateAttributeNames, ","));
        if (attributeParameterValues != null)
            kv.put("attributeParameterValues", Arrays.toString(attributeParameterValues).replace(", ", ","));
        if (outputSpatialReference != null)
            kv.put("outSR", String.valueOf(outputSpatialReference.getID()));
        if (useHierarchy != null)
            kv.put("useHierarchy", useHierarchy.toString());
        if (travelDirection != null)
            kv.put("travelDirection", travelDirection.toString());
        if (pointBarriers != null)
            kv.put("barriers", pointBarriers.toJson());
        if (lineBarriers != null)
            kv.put("polylineBarriers", lineBarriers.toJson());
        if (polygonBarriers != null)
            kv.put("polygonBarriers", polygonBarriers.toJson());
        kv.put("returnZ", Boolean.toString(returnZ));
        return kv;
    }

    /** ["a","b"] as {"a","b"}; the parser is on the array start. */
    protected static String[] parseStringArray(JsonParser jp) throws IOException {
        List<String> values = new ArrayList<String>();
        if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
            while (jp.nextToken() != JsonToken.END_ARRAY)
                values.add(jp.getText());
        }
        return values.toArray(new String[0]);
    }
}
