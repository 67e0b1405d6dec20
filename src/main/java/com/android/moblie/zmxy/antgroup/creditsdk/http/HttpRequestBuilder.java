package com.android.moblie.zmxy.antgroup.creditsdk.http;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder class which is used to provide specific requests with {@link android.content.Context} instance as well as
 * other configurations such as connection timeout, read timeout, and User-Agent.
 * 
 */
public final class HttpRequestBuilder {

	static {
		// On API 8 and below, HTTP keep-alive is switched off process-wide; the static block runs
		// once, before any request is built.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Computed once per process from device properties, e.g. "ZMXYHttpClient (Acme X1; Android
	 * 2.3/9)".
	 */
	private static final String USER_AGENT = buildUserAgent();

	private final Context context;

	/**
	 * Shared by every request from this builder; getHeaders hands out the live map, not a copy.
	 */
	private final Map<String, String> headers = new HashMap<String, String>(8);

	/**
	 * Both timeouts start at 0 until a setter is called.
	 */
	private int connectTimeout;

	private int readTimeout;

	private String userAgent;

	public HttpRequestBuilder(Context context) {
		this.context = context;
	}


	private static String buildUserAgent() {
		StringBuilder builder = new StringBuilder("ZMXYHttpClient (");
		builder.append(Build.MANUFACTURER);
        builder.append(' ');
        builder.append(Build.MODEL);
        builder.append("; Android ");
        builder.append(Build.VERSION.RELEASE);
        builder.append('/');
        builder.append(Build.VERSION.SDK_INT);
        builder.append(')');
		return builder.toString();
	}


	/**
	 * Gets the {@link android.content.Context} instance which is associated with this builder.
	 */
	Context getContext() {
		return context;
	}

	/**
	 * Every request from this builder uses POST.
	 */
	public HttpRequest newRequest(String uri) {
		if (uri == null) {
			throw new IllegalArgumentException("URI cannot be null");
		}

		return new HttpRequest(this, uri, "POST");
	}

	/**
	 * Sets the connection timeout that will be applied to future {@linkplain HttpRequest HTTP request}s. The connection
	 * timeout solely takes effect on the connection phase.
	 * 
	 * @param timeout
	 *            the connection timeout value (in milliseconds)
	 */
	public void setConnectTimeout(int timeout) {
		// Zero is accepted; only negative values are rejected.
		if (timeout < 0) {
			throw new IllegalArgumentException("Invalid connect timeout: " + timeout);
		}

		this.connectTimeout = timeout;
	}

	/**
	 * Gets the connection timeout initialized by this builder.
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/***
	 * Sets the read timeout that will be applied to future {@linkplain HttpRequest HTTP request}s. The read timeout is
	 * also known as the network IO timeout, which solely controls the timeout value on network IO.
	 */
	public void setReadTimeout(int timeout) {
		if (timeout < 0) {
			throw new IllegalArgumentException("Invalid read timeout: " + timeout);
		}

		this.readTimeout = timeout;
	}

	/***
	 * Gets the read timeout initialized by this builder.
	 */
	public int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Gets the User-Agent which will be submitted in HTTP requests.
	 * 
	 * @see #USER_AGENT
	 */
	public String getUserAgent() {
		// A null userAgent falls back to the static default; nothing in this class sets it.
		return userAgent == null ? USER_AGENT : userAgent;
	}

	/**
	 * Gets the headers sent with every request.
	 */
	Map<String, String> getHeaders() {
		return headers;
	}

}
