// Stand-in for the mapping library's REST task base: a service URL, parameters and credentials;
// call() runs execute() and reports to the listener.
package com.esri.core.internal.tasks;

import android.util.Log;

import com.esri.core.internal.io.handler.RequestContext;
import com.esri.core.io.UserCredentials;

import java.io.Serializable;
import java.util.concurrent.Callable;

public abstract class ServiceTask<T> implements Callable<T>, Serializable {
    private static final long serialVersionUID = 1L;

    protected TaskParameters parameters;
    protected String serviceUrl;
    private UserCredentials credentials;
    private final transient TaskListener<T> listener;

    protected ServiceTask(TaskParameters parameters, String serviceUrl, UserCredentials credentials) {
        this(parameters, serviceUrl, credentials, null);
    }

    protected ServiceTask(TaskParameters parameters, String serviceUrl, UserCredentials credentials,
            TaskListener<T> listener) {
        this.parameters = parameters;
        this.serviceUrl = serviceUrl;
        this.credentials = credentials;
        this.listener = listener;
    }

    public abstract T execute() throws Exception;

    /** Errors go to the listener (or the log) and give null. */
    @Override
    public T call() {
        try {
            T result = execute();
            if (listener != null)
                listener.onCompletion((short) 1, result);
            return result;
        } catch (Exception e) {
            if (listener != null)
                listener.onError(e);
            else
                Log.w("ServiceTask", "Request to " + serviceUrl + " failed", e);
            return null;
        }
    }

    public TaskParameters getParameters() {
        return parameters;
    }

    public void setParameters(TaskParameters parameters) {
        this.parameters = parameters;
    }

    public UserCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(UserCredentials credentials) {
        this.credentials = credentials;
    }

    public RequestContext getRequestContext() {
        return RequestContext.create(serviceUrl, credentials);
    }
}
