package unnamed;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;

import java.io.IOException;

public final class GPJobTask extends ServiceTask {

    private static final long serialVersionUID = 1L;

    @Override
    public final Object execute() throws IOException {
        return this.fetchJobResult();
    }

    private GPJobTask(final GPJobParams jobParameters, final String taskUrl, final UserCredentials userCredentials) {
        super(jobParameters, taskUrl, userCredentials, null);

        // The null check runs only after the parameters have been handed to the super constructor.
        if (jobParameters == null) {
            throw new EsriServiceException("The geoprocess task requires input parameters");
        }

        // hasParams() always returns true for GPJobParams, so this.setParameters(jobParameters) always runs.
        if (jobParameters.hasParams()) {
            this.setParameters(jobParameters);
        }
    }

    // the byte argument is not used
    public GPJobTask(final GPJobParams jobParameters, final String taskUrl, final UserCredentials userCredentials, final byte unused) {
        this(jobParameters, taskUrl, userCredentials);
    }

    public final GPJobResource fetchJobResult() throws IOException {
        final GPJobParams gpJobParameters = (GPJobParams) this.getParameters();
        // The URL is serviceUrl plus "/jobs/" plus the job id, for example ".../jobs/j1". The second
        // argument is null.
        return GPJobResource.fromJson(com.esri.core.internal.io.handler.JsonRequestHandler.getJson(serviceUrl + "/jobs/" + gpJobParameters.getJobId(), null, this.getCredentials()));
    }
}
