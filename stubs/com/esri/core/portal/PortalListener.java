// Stand-in for the mapping library's portal callback.
package com.esri.core.portal;

public interface PortalListener<T> {
    void onCallback(T result);

    void onError(Throwable e);
}
