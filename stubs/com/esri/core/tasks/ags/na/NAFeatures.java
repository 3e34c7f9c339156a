// Stand-in for the mapping library's network analysis input features (stops, facilities, barriers),
// sent as JSON.
package com.esri.core.tasks.ags.na;

import java.io.IOException;

public abstract class NAFeatures {
    public abstract String toJson() throws IOException;
}
