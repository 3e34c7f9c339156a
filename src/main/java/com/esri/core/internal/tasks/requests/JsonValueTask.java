/*
 * Fetches the JSON at a URL and returns it as a JsonValue, without request parameters. The parser
 * from JsonRequestHandler.getJson is closed in a finally block even when JsonValue.fromJson
 * throws.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.ServiceTask;
import com.esri.core.internal.value.JsonValue;
import com.esri.core.io.UserCredentials;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class JsonValueTask extends ServiceTask<JsonValue> {

  private static final long serialVersionUID = 1L;


  @Override
  public JsonValue execute() throws IOException {
    return fetchValue();
  }

  public JsonValueTask(String baseUrl, UserCredentials userCredentials) {
    // No TaskParameters object is supplied, so nothing in this class may read parameters.
    super(null, baseUrl, userCredentials);
  }

  public JsonValue fetchValue() throws IOException {
    JsonParser jp = com.esri.core.internal.io.handler.JsonRequestHandler.getJson(serviceUrl, null, getCredentials());
    try {
      return JsonValue.fromJson(jp);
    } finally {
      jp.close();
    }
  }

}
