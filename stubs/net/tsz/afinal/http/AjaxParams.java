// Stand-in for afinal (net.tsz.afinal.http): ordered request parameters (key/value pairs).
package net.tsz.afinal.http;

import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AjaxParams {
    private static final String ENCODING = "UTF-8";
    /**
     * Only string values are held here; afinal's AjaxParams also carries file and stream
     * parameters and builds a request entity from them.
     */
    protected final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    public AjaxParams() {
    }

    public AjaxParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void remove(String key) {
        urlParams.remove(key);
    }

    public List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(entry.getKey(), ENCODING)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), ENCODING));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
