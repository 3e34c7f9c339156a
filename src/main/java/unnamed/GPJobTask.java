package unnamed;

import com.esri.core.internal.tasks.b_2;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;

import java.io.IOException;

public final class GPJobTask extends b_2 {

    private static final long serialVersionUID = 1L;

    @Override
    public final Object b() throws IOException {
        return this.fetchJobResult();
    }

    private GPJobTask(final GPJobParams jobParameters, final String taskUrl, final UserCredentials userCredentials) {
        super(jobParameters, taskUrl, userCredentials, null);

        // The null check runs only after the parameters have been handed to the super constructor.
        if (jobParameters == null) {
            throw new EsriServiceException("The geoprocess task requires input parameters");
        }

        // b() always returns true for GPJobParams, so this.a(jobParameters) always runs.
        if (jobParameters.b()) {
            this.a(jobParameters);
        }
    }

    // the byte argument is not used
    public GPJobTask(final GPJobParams jobParameters, final String taskUrl, final UserCredentials userCredentials, final byte unused) {
        this(jobParameters, taskUrl, userCredentials);
    }

    public final GPJobResource fetchJobResult() throws IOException {
        final GPJobParams gpJobParameters = (GPJobParams) this.h();
        // The URL is e() plus "/jobs/" plus the job id, for example ".../jobs/j1". The second
        // argument is null.
        return GPJobResource.fromJson(com.esri.core.internal.io.handler.JsonRequestHandler.getJson(e() + "/jobs/" + gpJobParameters.getJobId(), null, this.g()));
    }
}
