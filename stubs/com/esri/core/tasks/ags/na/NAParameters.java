// Stand-in for the mapping library's base of the public network analysis parameters: they wrap the
// request parameters held in _params.
package com.esri.core.tasks.ags.na;

import com.esri.core.internal.tasks.networkanalysis.BaseParameters;

public abstract class NAParameters {
    protected BaseParameters _params;
}
