/*
 * Runs a service-area solve against a network service at the given URL, and can also fetch the
 * service's description. execute calls solveServiceArea. That method posts the ServiceAreaInfo
 * given to the constructor to the "/solveServiceArea" path of the service URL and parses the reply
 * into a ServiceAreaResult. Both methods close their JSON parser in a finally block, including
 * when parsing fails.
 */
package com.esri.core.internal.tasks.networkanalysis;

import com.esri.core.internal.io.handler.JsonRequestHandler;
import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.na.ServiceAreaResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

public class ServiceAreaTask extends ServiceTask<ServiceAreaResult> {
	private static final long serialVersionUID = 1L;

	@Override
	public ServiceAreaResult execute() throws IOException {
		return solveServiceArea();
	}

	public ServiceAreaTask(ServiceAreaInfo params,
			String serviceUrl, UserCredentials userCredentials) {
		super(params, serviceUrl, userCredentials);
	}

	public ServiceAreaTask(ServiceAreaInfo params,
			String serviceUrl, UserCredentials userCredentials,
			TaskListener<ServiceAreaResult> callback) {
		super(params, serviceUrl, userCredentials, callback);
	}


	/**
	 * Requests the service URL itself with only "f=json" and parses the reply into a new
	 * ServiceAreaInfo. Any parameters held by the task are not sent.
	 */
	public ServiceAreaInfo getServiceAreaInfo() throws IOException {
		Map<String, String> keyValuePair = new HashMap<String,String>();
		keyValuePair.put("f", "json");
		JsonParser jp = null;
		try {
			jp =JsonRequestHandler.getJson(this.serviceUrl,
					keyValuePair, getCredentials());
			return ServiceAreaInfo.fromJson(jp);
		} finally {

			if (jp != null)
				jp.close();
		}
	}

	public ServiceAreaResult solveServiceArea() throws IOException {
		JsonParser jp = null;
		try {
			// The request body comes from the stored parameters' toKeyValues. Both constructors
			// accept only ServiceAreaInfo, the type this cast expects.
			jp = JsonRequestHandler.requestJson(new StringBuilder(
					String.valueOf(this.serviceUrl)).append("/solveServiceArea")
					.toString(), ((ServiceAreaInfo) this.parameters).toKeyValues(), false, getCredentials());
			return ServiceAreaResult.fromJson(jp);
		} finally {
			if (jp != null)
				jp.close();
		}
	}
}
