// Stand-in for the mapping library's JSON request handler: sends a request (f=json unless given)
// and returns a parser over the reply; a reply of the form {"error":{...}} is thrown as
// EsriServiceException.
package com.esri.core.internal.io.handler;

import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class JsonRequestHandler {
    private static final JsonFactory FACTORY = new JsonFactory();

    private JsonRequestHandler() {
    }

    public static JsonParser getJson(String url, Map<String, String> params, UserCredentials credentials)
            throws IOException {
        return requestJson(url, params, true, credentials);
    }

    /** A GET request when get is true, a form POST otherwise. */
    public static JsonParser requestJson(String url, Map<String, String> params, boolean get,
            UserCredentials credentials) throws IOException {
        Map<String, String> all = new LinkedHashMap<String, String>();
        all.put("f", "json");
        if (params != null)
            all.putAll(params);
        return parse(BinaryRequestHandler.send(url, all, credentials, !get));
    }

    /** Multipart POST of one file. */
    public static JsonParser uploadFile(String url, File file, String fileName, UserCredentials credentials)
            throws IOException {
        return parse(BinaryRequestHandler.upload(url, file, fileName, credentials));
    }

    private static JsonParser parse(InputStream in) throws IOException {
        byte[] body = BinaryRequestHandler.readAll(in);
        JsonParser probe = FACTORY.createJsonParser(body);
        if (probe.nextToken() == JsonToken.START_OBJECT && probe.nextToken() == JsonToken.FIELD_NAME
                && "error".equals(probe.getCurrentName())) {
            throwError(probe);
        }
        probe.close();
        return FACTORY.createJsonParser(body);
    }

    private static void throwError(JsonParser jp) throws IOException {
        String message = "Service error";
        int code = -1;
        if (jp.nextToken() == JsonToken.START_OBJECT) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();
                jp.nextToken();
                if ("code".equals(name))
                    code = jp.getIntValue();
                else if ("message".equals(name))
                    message = jp.getText();
                else
                    jp.skipChildren();
            }
        }
        throw new EsriServiceException(message, code);
    }
}
