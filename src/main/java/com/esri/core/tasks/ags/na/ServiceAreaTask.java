package com.esri.core.tasks.ags.na;

import com.esri.core.internal.tasks.networkanalysis.ServiceAreaInfo;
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
    // The task is built with no parameters. The ServiceAreaInfo returned by getServiceAreaInfo() replaces the fresh one that the
    // constructor put in params.
    com.esri.core.internal.tasks.networkanalysis.ServiceAreaTask internalTask = new com.esri.core.internal.tasks.networkanalysis.ServiceAreaTask(null, url, credentials);
    ServiceAreaParameters params = new ServiceAreaParameters();
    params._params = internalTask.getServiceAreaInfo();
    return params;
  }

  public ServiceAreaResult solve(ServiceAreaParameters serviceAreaParams) throws IOException {
    // The caller's ServiceAreaInfo is passed as is, so the solve reads whatever values serviceAreaParams holds
    // at that moment.
    ServiceAreaInfo narams = serviceAreaParams.getParams();
    com.esri.core.internal.tasks.networkanalysis.ServiceAreaTask task = new com.esri.core.internal.tasks.networkanalysis.ServiceAreaTask(narams, url, credentials);
    return task.solveServiceArea();
  }
}
