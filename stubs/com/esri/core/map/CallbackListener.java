// Stand-in for the mapping library's asynchronous result callback.
package com.esri.core.map;

public interface CallbackListener<V> {
    void onCallback(V result);

    void onError(Throwable e);
}
