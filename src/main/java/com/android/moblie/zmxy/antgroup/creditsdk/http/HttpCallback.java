/*
 * Callback pair for one HttpRequest; either method may throw HttpClientException.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

/**
 * Receives the outcome of one HttpRequest: the response, or a failure to connect.
 */
abstract class HttpCallback {

    public abstract void onFailure() throws HttpClientException;

    public abstract void onResponse(HttpResponse resp) throws HttpClientException;
}
