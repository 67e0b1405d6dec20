/*
 * Opens an HttpURLConnection for the stored URI and method and applies the builder's timeouts and
 * user agent. It then sets the builder's shared headers and, last, this request's own, so a
 * per-request header replaces a shared one of the same name. It reads the status and picks the
 * error stream for codes of 400 and above. Response headers are copied into a multi-value map and
 * a first-value map, all passed to the callback. The connection is always disconnected at the end.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request made by HttpRequestBuilder: sends it with the builder's timeouts, user agent and
 * headers plus its own, and hands the response to its callback (onFailure when the connection
 * fails).
 */
public final class HttpRequest {

    private final HttpRequestBuilder builder;
    private final String uri;
    private final String method;
    /**
     * Per-request headers; a later withHeaders call adds to the map and overrides earlier values
     * for the same name.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    private HttpCallback callback;

    HttpRequest(HttpRequestBuilder builder, String uri, String method) {
        this.builder = builder;
        this.uri = uri;
        this.method = method;
    }

    public HttpRequest withHeaders(Map<String, String> headers) {
        // A null map is ignored, so the call chain still works.
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public HttpRequest withCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() throws HttpClientException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(builder.getConnectTimeout());
            conn.setReadTimeout(builder.getReadTimeout());
            conn.setRequestProperty("User-Agent", builder.getUserAgent());
            for (Map.Entry<String, String> e : builder.getHeaders().entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            int status = conn.getResponseCode();
            // The error stream can be null when the server sent no body, so the response may carry
            // a null body.
            InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            Map<String, List<String>> multi = new HashMap<String, List<String>>();
            Map<String, String> single = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key; it is skipped so
                // both maps hold real header names only.
                if (e.getKey() == null) {
                    continue;
                }
                multi.put(e.getKey(), e.getValue());
                // A header with an empty value list gets no entry in the single map, so single.get
                // returns null for it.
                if (e.getValue() != null && !e.getValue().isEmpty()) {
                    single.put(e.getKey(), e.getValue().get(0));
                }
            }
            if (callback != null) {
                callback.onResponse(new HttpResponse(status, body, multi, single));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure();
            } else {
                throw new HttpClientException("Request failed: " + uri, e);
            }
        } finally {
            // Disconnecting closes the body stream, so a callback has to read the body inside
            // onResponse.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
