/*
 * Sends HTTP POST requests in two ways. post with a Context builds a request through
 * HttpRequestBuilder with 5 second timeouts and lets RetryHandler resend it on failure. It
 * collects the body into an in-memory buffer that is read only after execute returns. request
 * instead opens an HttpURLConnection directly, without retries, and turns any IOException into
 * HttpClientException.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class HttpClient2 {

    final HttpRequestBuilder createBuilder(Context context) {
        HttpRequestBuilder reqBuilder = new HttpRequestBuilder(context);
        // Both timeouts are 5000 ms, i.e. 5 seconds.
        reqBuilder.setConnectTimeout(5000);
        reqBuilder.setReadTimeout(5000);
        return reqBuilder;
    }

    public String post(Context context,String req, final Map<String,String> headers) throws HttpClientException {
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Allows up to 3 retries, so at most 4 requests in total.
        RetryHandler cb = new RetryHandler(this,3,req,headers,context,bout);
        createBuilder(context).newRequest(req).withHeaders(headers).withCallback(cb).execute();
        byte[] buffer = bout.toByteArray();
        // Bytes are decoded with the platform default charset.
        return new String(buffer);
    }



    /**
     * Posts to url: the text param as the body when given, else the parameter map form-encoded.
     * Returns the answer's body as UTF-8 text.
     */
    public String request(String param, String url, Map<String, String> parameter) throws HttpClientException {
        try {
            return post(param, url, parameter);
        } catch (java.io.IOException e) {
            // The url is put in the message to identify which call failed.
            throw new HttpClientException("request failed: " + url, e);
        }
    }

    private String post(String param, String url, Map<String, String> parameter) throws java.io.IOException {
        String body = param;
        // A non-null param wins even when a map is also given; with both null the body sent is
        // empty.
        if (body == null && parameter != null) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : parameter.entrySet()) {
                // Entries with a null key or value are dropped. For example {a=1 2, b=x&y} becomes
                // a=1+2&b=x%26y, joined in the map's iteration order.
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(java.net.URLEncoder.encode(e.getKey(), "UTF-8"));
                form.append('=');
                form.append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            body = form.toString();
        }
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            java.io.OutputStream out = conn.getOutputStream();
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            // Status 400 and above read the error stream, so an error body is returned as text
            // rather than thrown; if that stream is null the result is an empty string.
            java.io.InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bout.write(buffer, 0, n);
                }
                in.close();
            }
            return new String(bout.toByteArray(), "UTF-8");
        } finally {
            // Runs on success and on exceptions alike, releasing the connection either way.
            conn.disconnect();
        }
    }
}
