package unnamed;

import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPParameter;
import com.esri.core.tasks.ags.geoprocessing.GPResultResource;

import java.io.IOException;

public final class GPExecuteTask extends GPTaskBase<GPParameter[]> {

    private static final long serialVersionUID = 1L;

    @Override
    public final GPParameter[] b() throws IOException {
        // Messages are stored on the task before the output parameters are returned, so they are
        // readable once b() completes.
        final GPResultResource result = this.fetchResult();
        this.messages = result.getMessages();
        return result.getOutputParameters();
    }

    public GPExecuteTask(final GPTaskParams geoProcessingParameters, final String gpServerUrl, final UserCredentials userCredentials) {
        super(geoProcessingParameters, gpServerUrl, userCredentials);
    }

    public final GPResultResource fetchResult() throws IOException {
        // h() must hold a GPTaskParams, or the cast throws.
        final GPTaskParams geoProcessingParameters = (GPTaskParams) this.h();
        // The server URL gets "/execute" appended, so ".../GPServer/Tool" becomes
        // ".../GPServer/Tool/execute".
        return GPResultResource.fromJson(com.esri.core.internal.io.handler.JsonRequestHandler.getJson(this.e() + "/execute", geoProcessingParameters.a(), this.g()));
    }
}
