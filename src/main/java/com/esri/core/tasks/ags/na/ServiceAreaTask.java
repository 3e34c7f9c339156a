package com.esri.core.tasks.ags.na;

import com.esri.core.internal.tasks.networkanalysis.f;
import com.esri.core.internal.tasks.networkanalysis.g;
import com.esri.core.io.UserCredentials;

import java.io.IOException;

public class ServiceAreaTask {
  String url;
  UserCredentials credentials;

  public ServiceAreaTask(String url) {
    this.url = url;
  }

  public ServiceAreaTask(String url, UserCredentials credentials) {
    this.url = url;
    // Keeps what getCopy returns, not the caller's object. A null argument stays null.
    this.credentials = credentials == null ? null : credentials.getCopy();
  }

  public ServiceAreaParameters getDefaultParameters() throws IOException {
    // The task is built with no parameters. The g returned by a() replaces the fresh one that the
    // constructor put in params.
    f internalTask = new f(null, url, credentials);
    ServiceAreaParameters params = new ServiceAreaParameters();
    params._params = internalTask.a();
    return params;
  }

  public ServiceAreaResult solve(ServiceAreaParameters serviceAreaParams) throws IOException {
    // The caller's g is passed as is, so the solve reads whatever values serviceAreaParams holds
    // at that moment.
    g narams = serviceAreaParams.getParams();
    f task = new f(narams, url, credentials);
    return task.i();
  }
}
