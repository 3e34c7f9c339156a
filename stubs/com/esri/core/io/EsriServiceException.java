// Stand-in for the mapping library's service error: a message and the HTTP or service error code.
package com.esri.core.io;

public class EsriServiceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int code;

    public EsriServiceException(String message) {
        this(message, -1);
    }

    public EsriServiceException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
