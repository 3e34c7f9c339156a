/*
 * Runs a geoprocessing job request by passing the task's own parameters to the inherited submit
 * step, with the parameters' asynchronous flag choosing the mode; execute() and fetchJobResult()
 * return the same GPJobResource.
 */
package unnamed;

import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;

import java.io.IOException;

public final class GPJobFetchTask extends GPSubmitJobTask {

    private static final long serialVersionUID = 1L;

    @Override
    public final Object execute() throws IOException {
        // Gives the same result as fetchJobResult(), with the declared type widened to Object.
        return this.fetchJobResult();
    }

    public GPJobFetchTask(final GPTaskParams jobParameters, final String jobControllerUrl, final UserCredentials userCredentials) {
        super(jobParameters, jobControllerUrl, userCredentials);
    }

    public final GPJobResource fetchJobResult() throws IOException {
        final GPTaskParams geoProcessingParameters = (GPTaskParams) this.getParameters();
        // isAsyncEnabled() on the parameters decides the submit mode. getParameters() must hold a
        // GPTaskParams, or the cast throws.
        return this.submit(geoProcessingParameters.isAsyncEnabled());
    }
}
