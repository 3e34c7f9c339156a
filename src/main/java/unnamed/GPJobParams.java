package unnamed;

import java.util.Map;

public final class GPJobParams extends BaseGPParams {

    private static final long serialVersionUID = 1L;

    private String jobId;

    public GPJobParams(final String jobId) {
        this.jobId = jobId;
    }

    /**
     * As in the base, generateParams() returns null and hasParams() returns true. Only the job id is carried.
     */
    @Override
    public final Map<String, String> generateParams() {
        return null;
    }

    @Override
    public final boolean hasParams() {
        return true;
    }

    public final String getJobId() {
        return this.jobId;
    }
}
