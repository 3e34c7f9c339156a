// Stand-in for the mapping library's task listener: told the result (status 1 on success) or the error of a task.
package com.esri.core.internal.tasks;

public interface TaskListener<V> {
    void onCompletion(short status, V result);

    void onError(Throwable e);
}
