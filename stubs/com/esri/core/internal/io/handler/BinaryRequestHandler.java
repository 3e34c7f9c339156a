// Stand-in for the mapping library's HTTP request handler: GET or POST form requests and multipart
// uploads over HttpURLConnection, with token or basic-auth credentials.
package com.esri.core.internal.io.handler;

import android.util.Base64;

import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class BinaryRequestHandler {
    private static final int TIMEOUT_MILLIS = 60000;

    BinaryRequestHandler() {
    }

    /** The body of a GET request; a failure is thrown as EsriServiceException. */
    public static byte[] fetchBytes(String url, Map<String, String> params, UserCredentials credentials,
            RequestContext context) {
        if (credentials == null && context != null)
            credentials = context.credentials;
        try {
            return readAll(send(url, params, credentials, false));
        } catch (IOException e) {
            throw new EsriServiceException(e.getMessage());
        }
    }

    public static InputStream openStream(String url, Map<String, String> params, RequestContext context)
            throws IOException {
        return send(url, params, context == null ? null : context.credentials, false);
    }

    /** Sends the request and returns the response body; an HTTP error status throws. */
    static InputStream send(String url, Map<String, String> params, UserCredentials credentials, boolean post)
            throws IOException {
        Map<String, String> all = withToken(params, credentials);
        String query = encode(all);
        String target = post || query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query;
        HttpURLConnection connection = open(target, credentials);
        if (post) {
            byte[] body = query.getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        return responseBody(connection, target);
    }

    /** Posts the file as the multipart part "attachment", beside the token field if any. */
    static InputStream upload(String url, File file, String fileName, UserCredentials credentials)
            throws IOException {
        String boundary = "----boundary" + System.currentTimeMillis();
        HttpURLConnection connection = open(url, credentials);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        for (Map.Entry<String, String> field : withToken(null, credentials).entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        String name = fileName != null ? fileName : file.getName();
        String type = URLConnection.guessContentTypeFromName(name);
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"" + name
                + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n")
                .getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        return responseBody(connection, url);
    }

    private static HttpURLConnection open(String url, UserCredentials credentials) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        if (credentials != null) {
            if (credentials.getReferer() != null)
                connection.setRequestProperty("Referer", credentials.getReferer());
            if (credentials.getToken() == null && credentials.getUserName() != null) {
                String pair = credentials.getUserName() + ":" + credentials.getPassword();
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.encodeToString(pair.getBytes("UTF-8"), Base64.NO_WRAP));
            }
        }
        return connection;
    }

    private static InputStream responseBody(HttpURLConnection connection, String url) throws IOException {
        int status = connection.getResponseCode();
        if (status >= 400) {
            connection.disconnect();
            throw new EsriServiceException("HTTP " + status + " from " + url, status);
        }
        return connection.getInputStream();
    }

    private static Map<String, String> withToken(Map<String, String> params, UserCredentials credentials) {
        Map<String, String> all = new LinkedHashMap<String, String>();
        if (params != null)
            all.putAll(params);
        if (credentials != null && credentials.getToken() != null)
            all.put("token", credentials.getToken());
        return all;
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null)
                continue;
            if (sb.length() > 0)
                sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
    }
}
