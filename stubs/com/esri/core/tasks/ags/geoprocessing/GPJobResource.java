// Stand-in for the mapping library's geoprocessing job: {"jobId":..,"jobStatus":"esriJob..","messages":[..]}.
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class GPJobResource {
    public enum JobStatus {
        NEW("esriJobNew"), SUBMITTED("esriJobSubmitted"), WAITING("esriJobWaiting"), EXECUTING("esriJobExecuting"),
        SUCCEEDED("esriJobSucceeded"), FAILED("esriJobFailed"), TIMED_OUT("esriJobTimedOut"),
        CANCELLING("esriJobCancelling"), CANCELLED("esriJobCancelled"), DELETING("esriJobDeleting"),
        DELETED("esriJobDeleted");

        private final String value;

        JobStatus(String value) {
            this.value = value;
        }
    }

    private String jobID;
    private JobStatus jobStatus;
    private GPMessage[] messages;

    public String getJobID() {
        return jobID;
    }

    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public GPMessage[] getMessages() {
        return messages;
    }

    /** Reads the whole reply and closes the parser. */
    public static GPJobResource fromJson(JsonParser jp) throws IOException {
        JsonNode node = JsonUtil.readReply(jp);
        GPJobResource job = new GPJobResource();
        job.jobID = node.path("jobId").getTextValue();
        String status = node.path("jobStatus").asText();
        for (JobStatus s : JobStatus.values()) {
            if (s.value.equals(status))
                job.jobStatus = s;
        }
        job.messages = GPMessage.fromArray(node.path("messages"));
        return job;
    }
}
