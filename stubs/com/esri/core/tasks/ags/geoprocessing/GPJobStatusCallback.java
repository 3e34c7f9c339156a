// Stand-in for the mapping library's callback told each status of a geoprocessing job and its new messages.
package com.esri.core.tasks.ags.geoprocessing;

public interface GPJobStatusCallback {
    void statusUpdated(GPJobResource job, GPMessage[] messages);
}
