// Stand-in for the mapping library's status listener of the map view and its layers: only the members this project's classes use.
package com.esri.android.map.event;

public interface OnStatusChangedListener {

    void onStatusChanged(Object source, STATUS status);

    enum STATUS {
        INITIALIZED(0),
        LAYER_LOADED(1),
        INITIALIZATION_FAILED(-1000),
        LAYER_LOADING_FAILED(-1001);

        private final int value;

        STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        // A status code gives its status; any other code is an error code of a map that failed.
        public static STATUS fromInt(int code) {
            for (STATUS status : values()) {
                if (status.value == code) {
                    return status;
                }
            }
            return INITIALIZATION_FAILED;
        }

        // Reads a failure code (any negative one) as the given failure, the others as fromInt(code).
        public static STATUS fromInt(int code, STATUS failure) {
            return code < 0 ? failure : fromInt(code);
        }
    }
}
