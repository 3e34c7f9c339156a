package unnamed;

import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPParameter;
import com.esri.core.tasks.ags.geoprocessing.GPResultResource;

import java.io.IOException;

public final class GPExecuteTask extends GPTaskBase<GPParameter[]> {

    private static final long serialVersionUID = 1L;

    @Override
    public final GPParameter[] execute() throws IOException {
        // Messages are stored on the task before the output parameters are returned, so they are
        // readable once execute() completes.
        final GPResultResource result = this.fetchResult();
        this.messages = result.getMessages();
        return result.getOutputParameters();
    }

    public GPExecuteTask(final GPTaskParams geoProcessingParameters, final String gpServerUrl, final UserCredentials userCredentials) {
        super(geoProcessingParameters, gpServerUrl, userCredentials);
    }

    public final GPResultResource fetchResult() throws IOException {
        // getParameters() must hold a GPTaskParams, or the cast throws.
        final GPTaskParams geoProcessingParameters = (GPTaskParams) this.getParameters();
        // The server URL gets "/execute" appended, so ".../GPServer/Tool" becomes
        // ".../GPServer/Tool/execute".
        return GPResultResource.fromJson(com.esri.core.internal.io.handler.JsonRequestHandler.getJson(this.serviceUrl + "/execute", geoProcessingParameters.generateParams(), this.getCredentials()));
    }
}
