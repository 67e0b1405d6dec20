/*
 * Callback that re-issues a failed request through the client until maxRetries is used up, passing
 * itself as the callback again. A successful response body is copied into the given output stream,
 * which is then closed.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

class RetryHandler extends HttpCallback {
    final HttpClient2 client;
    private int maxRetries;
    /**
     * One instance serves every re-issued request, so this count carries across retries.
     */
    private int attempts = 0;
    private String url;
    private Map<String,String> params;
    private Context context;
    private OutputStream outputStream;

    public RetryHandler(HttpClient2 client, int maxRetries,String url, Map<String,String> params,Context context,OutputStream outputStream) {
        this.client = client;
        this.maxRetries = maxRetries;
        this.url = url;
        this.params = params;
        this.context = context;
        this.outputStream = outputStream;
    }

    @Override
    public void onFailure() throws HttpClientException{
        // Retries run synchronously inside this callback; once the limit is reached the failure is
        // reported to the caller as an error.
        if(attempts < maxRetries) {
            // Counting before execute bounds the requests. With maxRetries 2, failures one and two
            // retry and the third throws "after 2 retries", for three requests in all.
            attempts++;
            // The params map is sent as request headers on each retry.
            client.createBuilder(context).newRequest(url).withHeaders(params).withCallback(this).execute();
        } else {
            throw new HttpClientException("Http request failed after " + attempts + " retries",
                    new IOException("Retry limit reached"));
        }
    }

    @Override
    public void onResponse(HttpResponse resp) throws HttpClientException{
        try {
            final InputStream inputStream = resp.getStream();

            byte[] buffer = new byte[1024];
            int n = -1;
            // Copies the body in chunks of up to 1024 bytes until read returns -1.
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
           throw new HttpClientException("Cannot write Http response to output stream",e);
        } finally {
            // The output stream is closed on both success and failure, so it takes at most one
            // response body.
            IoUtils.close(outputStream);
        }
    }
}
