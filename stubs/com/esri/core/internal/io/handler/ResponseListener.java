// Stand-in for the mapping library's hook that inspects an HTTP response (e.g. its ETag header).
package com.esri.core.internal.io.handler;

import org.apache.http.HttpResponse;

public interface ResponseListener {
    boolean onResponseInterception(HttpResponse response);
}
