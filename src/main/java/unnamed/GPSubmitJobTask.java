/*
 * Submits a geoprocessing job to the service's submitJob endpoint and, when asked, polls the job's
 * jobs resource until it reaches a final status. submit must run first, because it sets
 * messageOffset to 0 and stores jobId, which waitForJob and fetchJob read. Each status seen goes
 * to notifyStatus, which passes the job's messages on to the callback. The messages of the last
 * resource end up in the base class's messages field.
 */
package unnamed;

import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPJobStatusCallback;
import com.esri.core.tasks.ags.geoprocessing.GPMessage;

import java.io.IOException;
import java.util.Calendar;

import org.codehaus.jackson.JsonParser;

/**
 * Geoprocessing task that submits a job and can poll its status until the job finishes.
 */
abstract class GPSubmitJobTask<T> extends GPTaskBase<T>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1; submit sets it to 0 before the first status notification. notifyStatus copies
	 * messages starting at this index.
	 */
	private int messageOffset = -1;

	/**
	 * When this callback is null, notifyStatus returns at once and status updates are dropped.
	 */
	private GPJobStatusCallback statusCallback;

	private String jobId;

	public GPSubmitJobTask(GPTaskParams params, String url, UserCredentials userCredentials)
	{
		super(params, url, userCredentials);
	}


	protected final GPJobResource submit(boolean asyncEnabled) throws IOException
	{
		GPTaskParams params = (GPTaskParams) getParameters();
		// The request goes to serviceUrl + "/submitJob" with the parameters generated by
		// GPTaskParams and the task's credentials; a request failure propagates as IOException.
		JsonParser response = com.esri.core.internal.io.handler.JsonRequestHandler.getJson(serviceUrl + "/submitJob", params.generateParams(), getCredentials());

		GPJobResource jobResource = GPJobResource.fromJson(response);
		// Must be reset before notifyStatus below, which uses this value as the first message
		// index to pass on.
		messageOffset = 0;
		notifyStatus(jobResource);
		// jobId is stored before waitForJob runs, because fetchJob builds its URL from it. With
		// asyncEnabled false, the submit response is returned while the job may still be running.
		jobId = jobResource.getJobID();

		// get the result by waiting for the job to complete
		return asyncEnabled ? waitForJob(jobResource, ((GPTaskParams) getParameters()).getTimeoutMillis()) : jobResource;	
	}


	/**
	 * Polls the job until the server reports CANCELLED, DELETED, FAILED, SUCCEEDED or TIMED_OUT,
	 * then returns the last fetched resource. timeOut is the gap in milliseconds between fetches,
	 * not a limit on the total wait. A failed fetch after the first one is thrown to the caller.
	 */
	private GPJobResource waitForJob(GPJobResource resource, float timeOut) throws IOException {
		GPJobResource.JobStatus status;
		GPJobResource result = resource;

		// start the clock
		Calendar cal = Calendar.getInstance();
		// startTime and curTime are read back to back, so the first elapsed time is about zero.
		long startTime = cal.getTimeInMillis();
		cal = Calendar.getInstance();
		long curTime = cal.getTimeInMillis();

		boolean notDone = true;
		try
		{
			// If this first fetch fails, result is still the submit response, so the loop starts
			// from the status returned by submitJob.
			result = fetchJob(jobId);
		}
		catch (Exception ex)
		{
			// Cannot fetch job
			ex.printStackTrace();
		}
		// The loop tests this status before anything else, so a job that has already finished
		// causes no further fetch.
		status = result.getJobStatus();
		do {
			if (GPJobResource.JobStatus.CANCELLED.equals(status)
					|| GPJobResource.JobStatus.DELETED.equals(status)
					|| GPJobResource.JobStatus.FAILED.equals(status)
					|| GPJobResource.JobStatus.SUCCEEDED.equals(status)
					|| GPJobResource.JobStatus.TIMED_OUT.equals(status)) {
				// Job is done
				notDone = false;
				break;
			}

			// No pause is taken between passes; the clock is read again on each pass until timeOut
			// milliseconds have gone by.
			cal = Calendar.getInstance();
			curTime = cal.getTimeInMillis();

			// Fetch updated job status
			if ((curTime - startTime) >= timeOut) {
				try
				{
					result = fetchJob(jobId);
					status = result.getJobStatus();
					// Notify listener
					notifyStatus(result);
				}
				catch (Exception ex)
				{
					// Cannot fetch job: the failure ends the wait and reaches the caller
					ex.printStackTrace();
					throw ex;
				}
				// restart the clock
				cal = Calendar.getInstance();
				// The interval is measured from the end of the last fetch, so slow requests push
				// later polls back.
				startTime = cal.getTimeInMillis();
			}
		} while (notDone);
		// Stores the final messages in the base class field for callers.
		messages = result.getMessages();
		return result;
	}


	/**
	 * Does nothing when no callback is set. Otherwise passes the messages from messageOffset
	 * onward, or null when the job has none. For example, 5 messages with offset 2 hands over
	 * messages 2 to 4, an array of length 3.
	 */
	private void notifyStatus(GPJobResource gpJobResource) {
		if (this.statusCallback == null) {
			return;
		}

		GPMessage[] messages = gpJobResource.getMessages();

		// A null message array counts as zero messages, which leads to the call with null messages
		// below.
		int len = messages != null ? messages.length : 0;
		GPMessage[] currentMessages = null;

		if (len > 0) {
			currentMessages = new GPMessage[len - this.messageOffset];
			for (int srcPos = this.messageOffset, destPos = 0; srcPos < len; srcPos++, destPos++)
			{
				currentMessages[destPos] = messages[srcPos];
			}
			this.statusCallback.statusUpdated(gpJobResource, currentMessages);
		}
		else {
			this.statusCallback.statusUpdated(gpJobResource, null);
		}
	}


	private GPJobResource fetchJob(String jobID) throws IOException {
		getParameters();
		// The job's status is read from serviceUrl + "/jobs/" + the job id; no query parameters
		// are sent, only the credentials.
		String url = serviceUrl + "/" + "jobs/" + jobID;
		JsonParser jobJson = com.esri.core.internal.io.handler.JsonRequestHandler.getJson(url,
				null, getCredentials());
		return GPJobResource.fromJson(jobJson);
	}
}
