// Stand-in for the short-named form of the REST task base used by the identify, geoprocessing and
// web map loading tasks: the same task, with b() as its body and short accessors.
package com.esri.core.internal.tasks;

import com.esri.core.io.UserCredentials;

public abstract class b_2<T> extends ServiceTask<T> {
    private static final long serialVersionUID = 1L;

    protected b_2(d parameters, String url, UserCredentials credentials, TaskListener<T> listener) {
        super(parameters, url, credentials, listener);
    }

    public abstract T b() throws Exception;

    @Override
    public T execute() throws Exception {
        return b();
    }

    public String e() {
        return serviceUrl;
    }

    public UserCredentials f() {
        return getCredentials();
    }

    public UserCredentials g() {
        return getCredentials();
    }

    public TaskParameters h() {
        return getParameters();
    }

    public void a(d params) {
        setParameters(params);
    }

    public void a(UserCredentials credentials) {
        setCredentials(credentials);
    }
}
