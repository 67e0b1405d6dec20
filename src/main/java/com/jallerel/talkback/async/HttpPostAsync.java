package com.jallerel.talkback.async;

import android.content.Context;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts form values to a url through HttpPostFromServer's flow (the user's token and the shared
 * parameters are added there), without a loading dialog, and hands the answer to the listener on
 * the main thread: state 1 with the body on success, state 0 with the failure on failure.
 * Screens keep it in their request lists and cancel it with cancleHttp().
 */
public class HttpPostAsync extends HttpPostFromServer {

    private PostDataStateListener dataStateListener;

    public HttpPostAsync(Context context, String url, List<? extends NameValuePair> params) {
        super(context, url, false, basicPairs(params));
        setStateListener(new VerCodeStateListener() {
            @Override
            public void state(int state, String data) {
                // state 0 is HttpPostFromServer's early call from the background thread
                if (state != 0 && dataStateListener != null) {
                    dataStateListener.state(state == HTTPPOST_SUCCESS ? 1 : 0, data);
                }
            }
        });
    }

    private static List<BasicNameValuePair> basicPairs(List<? extends NameValuePair> params) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        if (params != null) {
            for (NameValuePair pair : params) {
                list.add(new BasicNameValuePair(pair.getName(), pair.getValue()));
            }
        }
        return list;
    }

    public void setDataStateListener(PostDataStateListener dataStateListener) {
        this.dataStateListener = dataStateListener;
    }

    /**
     * state: 0 failed (data is the message to show), 1 answered (data is the body).
     */
    public interface PostDataStateListener {
        void state(int state, String data);
    }
}
