/*
 * Sends POST requests and turns every reply into a String. doPostServer builds a URL-encoded form
 * body and hands it to post, while postFile writes a multipart body itself. Both read the reply
 * through readResponse, which maps the status to the body, "404" or "error". While post runs, it
 * keeps its connection in a volatile field, so cancleHttpPostConnect on another thread can
 * disconnect it; the blocked I/O then fails and post answers "error". post never throws, but
 * postFile lets IOException reach its caller.
 */
package com.dj.zigonglanternfestival.network;

import com.dj.zigonglanternfestival.utils.L;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Form POST over HttpURLConnection. Answers the body of a 2xx reply; "404" for a 404 and "error"
 * for any other status or a failed connection (the callers treat both as failures).
 */
public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();
    /**
     * Timeouts in milliseconds, 15 s to connect and 30 s per read, shared by both POST paths.
     */
    static final int CONNECT_TIMEOUT = 15000;
    static final int READ_TIMEOUT = 30000;

    /**
     * Set only while post runs, and volatile so a cancel on another thread sees the current
     * connection. It holds one connection, so one instance tracks one request at a time.
     */
    private volatile HttpURLConnection connection;

    /** POSTs the pairs as application/x-www-form-urlencoded (UTF-8). */
    public String doPostServer(String urlString, List<BasicNameValuePair> list) {
        StringBuilder body = new StringBuilder();
        if (list != null) {
            for (BasicNameValuePair pair : list) {
                // Pairs with a null name are dropped. A null value goes through encode as an empty
                // value, so [a=1, b=null] gives "a=1&b=".
                if (pair == null || pair.getName() == null) continue;
                // The separator goes only between pairs, so [a=1, b="x y"] yields "a=1&b=x+y",
                // since URLEncoder turns spaces into +.
                if (body.length() > 0) body.append('&');
                body.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            }
        }
        // A null or empty list still posts, with a zero-length body.
        return post(urlString, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    protected String post(String urlString, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            // Published before connecting, so a cancel can reach the request during connect, write
            // or read.
            connection = conn;
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.flush();
            out.close();
            // readResponse runs before finally disconnects, so the whole body is read first.
            return readResponse(conn);
        } catch (Exception e) {
            L.e(TAG, "--->>>post " + urlString + " failed: " + e);
            // Every exception, including the one a cancel causes, becomes "error".
            return "error";
        } finally {
            if (conn != null) conn.disconnect();
            // Cleared so a later cancel does not touch a finished connection.
            connection = null;
        }
    }

    static String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // 404 gets its own marker so callers can tell a missing endpoint from other failures; the
        // 404 body is not read.
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            return "404";
        }
        // Any other status outside 200–299, e.g. 500, yields "error" without reading the body.
        if (code < 200 || code >= 300) {
            return "error";
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads in 4 KB chunks until end of stream, then decodes the whole buffer at once, so
        // UTF-8 characters split across chunks stay intact.
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return new String(bos.toByteArray(), "UTF-8");
    }

    protected static String encode(String s) {
        try {
            // A null input is encoded as an empty string instead of being passed to URLEncoder.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Closes the running request, so that a blocked read ends. */
    public void cancleHttpPostConnect() {
        // Reads the field once, so it cannot turn null between the check and the disconnect.
        HttpURLConnection conn = connection;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * multipart/form-data POST of text fields and files (files may be null). Answers the body or
     * "404"/"error" like doPostServer.
     */
    public static String postFile(String urlString, Map<String, String> params, Map<String, File> files) throws IOException {
        // The random UUID makes it unlikely that the boundary text appears inside a file's bytes.
        String boundary = "----zigong" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                // Each text field becomes its own part: a boundary line, a Content-Disposition
                // naming the key, a text/plain header, a blank line, the value and a CRLF. A null
                // value sends an empty part.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                    out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File f = e.getValue();
                    // Null or missing files are skipped without error, so the request can go out
                    // with text parts only.
                    if (f == null || !f.exists()) continue;
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    FileInputStream in = new FileInputStream(f);
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                    in.close();
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing boundary ends with two extra dashes, which marks the last part as
            // complete.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();
            return readResponse(conn);
        } finally {
            // Disconnect runs even when writing throws, and the IOException still reaches the
            // caller.
            conn.disconnect();
        }
    }
}
