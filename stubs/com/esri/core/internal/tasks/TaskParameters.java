// Stand-in for the mapping library's task parameters: the request key/value pairs of a task.
package com.esri.core.internal.tasks;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public abstract class TaskParameters implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract Map<String, String> generateParams() throws IOException;

    public abstract boolean hasParams();
}
