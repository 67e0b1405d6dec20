/*
 * Every request goes through open, which sets 15-second connect and read timeouts, and through
 * read, which turns the response into a string. Each public method builds and writes its body,
 * then hands the connection to read. Any exception along the way, including a timeout, is turned
 * into that method's error constant, so callers never see a thrown exception. Each call blocks its
 * thread until the whole body has been read.
 */
package com.dalvebex.panda.utils;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls returning the response body. Failures return the fixed message constants
 * that callers compare against: "网络异常?" (no connection), "404", "未获到数据！" (empty body);
 * postFile answers a network failure with "网络异常，在设置中切换其他网络试试!".
 */
public class HttpUtils {
	public static final String NETWORK_ERROR = "网络异常?";
	public static final String NETWORK_ERROR_SWITCH = "网络异常，在设置中切换其他网络试试!";
	public static final String NOT_FOUND = "404";
	public static final String NO_DATA = "未获到数据！";
	private static final int TIMEOUT = 15000;

	/** Form-encoded POST of the pairs. */
	public static String doPostServer(String urlString, List<BasicNameValuePair> list) {
		try {
			StringBuilder body = new StringBuilder();
			if (list != null) {
				for (BasicNameValuePair p : list) {
					// Pairs are joined with '&' only between entries. An empty or null list sends
					// an empty body.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(urlString);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return NETWORK_ERROR;
		}
	}

	/** Plain GET of the URL (its query carries the parameters). */
	public static String doGetNoPass(String urlString) {
		try {
			HttpURLConnection conn = open(urlString);
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return NETWORK_ERROR;
		}
	}

	/** Multipart POST of the text fields and, if given, the files. */
	public static String postFile(String urlString, Map<String, String> params, Map<String, File> files) {
		// The boundary must not appear inside any part. Including the current time makes it differ
		// from call to call.
		String boundary = "----PandaBoundary" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = open(urlString);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Each text part opens with --boundary, a Content-Disposition header and a
					// blank line, and the CRLF after its value ends the part.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n").getBytes("UTF-8"));
					out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// File contents are streamed in 4 KB chunks rather than loaded whole into
					// memory.
					InputStream in = new FileInputStream(e.getValue());
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing delimiter, the boundary followed by --, tells the server that no more
			// parts follow.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return NETWORK_ERROR_SWITCH;
		}
	}

	private static HttpURLConnection open(String urlString) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		// A 404 gets its own constant, and its body is never read.
		if (code == 404) {
			conn.disconnect();
			return NOT_FOUND;
		}
		// Other error statuses are not signalled separately. Their error body is returned like a
		// normal response, or NO_DATA when there is no body.
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		// The body is always decoded as UTF-8, whatever charset the server declares.
		String result = bos.toString("UTF-8");
		// An empty body, including a missing error stream, becomes NO_DATA.
		if (result.length() == 0) {
			return NO_DATA;
		}
		return result;
	}
}
