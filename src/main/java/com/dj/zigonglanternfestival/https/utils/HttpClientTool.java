package com.dj.zigonglanternfestival.https.utils;

import com.dj.zigonglanternfestival.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Map-bodied form POST (http or https). Answers the reply body of a 2xx reply, "404" for a 404
 * and "error" for any other status or a failed connection.
 */
public class HttpClientTool {
    private static final String TAG = HttpClientTool.class.getSimpleName();

    private volatile HttpURLConnection connection;

    public String doPOST(String urlString, Map<String, String> bodyMap) {
        StringBuilder body = new StringBuilder();
        if (bodyMap != null) {
            for (Map.Entry<String, String> e : bodyMap.entrySet()) {
                if (e.getKey() == null) continue;
                if (body.length() > 0) body.append('&');
                body.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            connection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) return "404";
            if (code < 200 || code >= 300) return "error";
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
            in.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            L.e(TAG, "--->>>doPOST " + urlString + " failed: " + e);
            return "error";
        } finally {
            if (conn != null) conn.disconnect();
            connection = null;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Closes the running request, so that a blocked read ends. */
    public void cancleHttpPostConnect() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
