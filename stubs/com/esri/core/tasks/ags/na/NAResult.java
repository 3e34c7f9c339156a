// Stand-in for the mapping library's base of network analysis results: the barriers and messages of a solve.
package com.esri.core.tasks.ags.na;

import com.esri.core.map.FeatureSet;

import java.util.Arrays;
import java.util.List;

public abstract class NAResult {
    protected FeatureSet pointBarriers;
    protected FeatureSet polylineBarriers;
    protected FeatureSet polygonBarriers;
    protected List<NAMessage> messages;

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { pointBarriers, polylineBarriers, polygonBarriers, messages });
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass())
            return false;
        NAResult o = (NAResult) obj;
        return Arrays.equals(new Object[] { pointBarriers, polylineBarriers, polygonBarriers, messages },
                new Object[] { o.pointBarriers, o.polylineBarriers, o.polygonBarriers, o.messages });
    }
}
