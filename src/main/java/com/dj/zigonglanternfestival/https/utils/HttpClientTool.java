/*
 * Turns a string map into a form body and sends it through the inherited post, so connection and
 * reply handling stay in HttpUtils.
 */
package com.dj.zigonglanternfestival.https.utils;

import com.dj.zigonglanternfestival.network.HttpUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Map-bodied form POST (http or https): HttpUtils's POST. Answers the reply body of a 2xx reply, "404" for a 404
 * and "error" for any other status or a failed connection.
 */
public class HttpClientTool extends HttpUtils {

    public String doPOST(String urlString, Map<String, String> bodyMap) {
        StringBuilder body = new StringBuilder();
        // A null map sends an empty body.
        if (bodyMap != null) {
            for (Map.Entry<String, String> e : bodyMap.entrySet()) {
                // Entries with a null key are dropped, but a null value is still passed to encode.
                if (e.getKey() == null) continue;
                // The '&' goes only between pairs, so two entries give k1=v1&k2=v2, each part
                // encoded and in the map's iteration order.
                if (body.length() > 0) body.append('&');
                body.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        return post(urlString, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
