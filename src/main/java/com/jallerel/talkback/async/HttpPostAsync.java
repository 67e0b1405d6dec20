package com.jallerel.talkback.async;

import android.content.Context;
import android.util.Log;

import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.jallerel.talkback.command.ConfigInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts form values to a url in the background and hands the answer to the listener on the main
 * thread: state 1 with the body on success, state 0 with a message to show on failure. The values
 * go with the common ones (token, djkey...) added as HttpPostFromServer adds them.
 * It is a HttpPostFromServer so screens keep it in their request lists and cancel it with
 * cancleHttp(); it shows no loading dialog of its own.
 */
public class HttpPostAsync extends HttpPostFromServer {

    private static final String TAG = "HttpPostAsync";
    private final Context context;
    private final String url;
    private final List<? extends NameValuePair> params;
    private PostDataStateListener dataStateListener;
    private boolean success;

    public HttpPostAsync(Context context, String url, List<? extends NameValuePair> params) {
        super(context, url, false, null);
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void setDataStateListener(PostDataStateListener dataStateListener) {
        this.dataStateListener = dataStateListener;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            if (params != null) {
                for (NameValuePair pair : params) {
                    pairs.add(new BasicNameValuePair(pair.getName(), pair.getValue()));
                }
            }
            for (NameValuePair pair : CheckUtil.dealFormatHttp(context, pairs, getDealType())) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code == 404) {
                return ConfigInfo.HTTPRETURN.HTTP_ERROR_CODE_404;
            }
            if (code == 401) {
                return ConfigInfo.HTTPRETURN.HTTP_ERROR_401;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return ConfigInfo.HTTPRETURN.HTTPERROR;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            String result = bos.toString("UTF-8");
            if (result.length() == 0) {
                return ConfigInfo.HTTPRETURN.HTTPERROR;
            }
            success = true;
            return result;
        } catch (Exception e) {
            Log.e(TAG, "post " + url + " failed: " + e);
            return ConfigInfo.HTTPRETURN.COMMHTTPERRORS;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String result) {
        if (dataStateListener != null) {
            dataStateListener.state(success ? 1 : 0, result);
        }
    }

    /**
     * state: 0 failed (data is the message to show), 1 answered (data is the body).
     */
    public interface PostDataStateListener {
        void state(int state, String data);
    }
}
