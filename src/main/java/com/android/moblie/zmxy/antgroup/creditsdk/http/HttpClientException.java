/*
 * IOException subclass for request failures, so any code that catches IOException also catches it;
 * the second constructor keeps the underlying cause.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

/**
 * A request that could not be sent or whose answer could not be read.
 */
public class HttpClientException extends java.io.IOException {

    public HttpClientException(String message) {
        super(message);
    }

    public HttpClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
