// Stand-in for the mapping library's kinds of route directions output, by their service names.
package com.esri.core.tasks.ags.na;

public enum DirectionsOutputType {
    STANDARD("esriDOTStandard"), COMPLETE("esriDOTComplete"), COMPLETE_NO_EVENTS("esriDOTCompleteNoEvents"),
    INSTRUCTIONS_ONLY("esriDOTInstructionsOnly"), SUMMARY_ONLY("esriDOTSummaryOnly");

    private final String value;

    DirectionsOutputType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
