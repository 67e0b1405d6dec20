package com.android.moblie.zmxy.pelrilia.creditsdk.http;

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
        String result = new String(buffer);
        return result;
    }


}
