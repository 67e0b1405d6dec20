/*
 * Base activity for screens that load data over HTTP and show a shared loading, empty and error
 * overlay. onCreate builds mLoadingView, and both setContentView overloads append it to the
 * screen's root ViewGroup, so super.onCreate must run before setContentView. Each request method
 * builds one HttpGetFromServer, HttpPostFromServer or HttpsPostFromServer task, keeps it in its
 * own field, maps listener state 1 to success and 2 to failure, and runs it through
 * AsyncTaskUtils. Methods taking an AsyncCallback route results through requestStart,
 * requestSuccess and requestFail, which drive the overlay, while those taking an AjaxCallBack hand
 * the raw body straight to the caller. onDestroy passes each stored request task to the release
 * helpers.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jallerel.traffic.punish.utils.Log;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.core.CodeAsyncTask;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.iface.BitmapCallBack;
import com.dalvebex.panda.load.LoadingView;
import com.dalvebex.panda.load.LoadingView.LoadingType;
import com.dalvebex.panda.load.Refesh;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity容器 1、添加加载状态View控件LoadingView
 * 2、扩展方法：进度加载数据、数据为空 、数据错误 、 无网络连接
 * 3、加载数据方式：带参数、无参数、带进度条和无进度条
 * get、post和其他请求后台
 */
public abstract class AjaxBaseActivity extends BaseActivity implements Refesh {

    /**
     * Built from the runtime class, so each subclass logs under its own fully qualified name.
     */
    String TAG = getClass().getName();


    public String cookies;
    protected LoadingView mLoadingView;
    /**
     * Set to the activity itself in onCreate; the request tasks and the LoadingView are created
     * with it.
     */
    protected Context mContext;
    /**
     * Filled with phone from the Panda_DATA preferences in onCreate; an empty string when nothing
     * is stored.
     */
    protected String password;
    protected String phone;

    /**
     * Each request method keeps its latest task in its own field, and a new call of the same
     * method replaces the reference, so onDestroy only reaches the most recent task of each kind.
     */
    private HttpGetFromServer accessNetwork_PunishGetServer;
    /**
     * 加载、请求网络 HttpGetFromServer
     */
    private HttpGetFromServer accessNetworkGetServer;
    private HttpGetFromServer accessNetworkGetServer0;
    private HttpGetFromServer accessNetworkGetServer2;
    private HttpGetFromServer accessNetworkGetServer4;
    private HttpGetFromServer accessNetworkGetServer5;
    private HttpPostFromServer postServer;
    private HttpPostFromServer postServer2;
    private HttpsPostFromServer postFromServer;
    private HttpsPostFromServer requestHttpsPostNoLoadingPostFromServer;
    private HttpPostFromServer httpPostRequestServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Private preference file; missing keys yield empty strings rather than null.
        SharedPreferences mshared = this.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        phone = mshared.getString("WEIBO_PHONE", "");
        password = mshared.getString("WEIBO_PASSWORD", "");
        // Created here, before any setContentView call, because both overloads add this view to
        // the root; it stays hidden until a request or state helper shows it.
        mLoadingView = new LoadingView(mContext, "加载中....");
        mLoadingView.setRefesh(this);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(int layoutresID) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the root's own layout params from XML are not applied; the
        // root must be a ViewGroup or the cast throws.
        ViewGroup rootView = (ViewGroup) mInflater.inflate(layoutresID, null);
        // Appended as the last child, so in a frame-style root it is drawn above the screen
        // content.
        rootView.addView(mLoadingView);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View v) {
        // Same as the layout-id overload but for an already built view; v must be a ViewGroup, and
        // mLoadingView must not already have a parent or addView throws.
        ViewGroup rootView = (ViewGroup) v;
        rootView.addView(mLoadingView);
        super.setContentView(rootView);
    }


    /**
     * Sets v as content without attaching mLoadingView; the overlay helpers still change
     * mLoadingView, but it is not part of this layout.
     */
    public void setContentViewAddLoadingView(View v) {
        ViewGroup rootView = (ViewGroup) v;
        super.setContentView(rootView);
    }


    /**
     * Inserts header as the first child of the view with id cj_vi_empty in the current layout; a
     * null header is ignored, so the lookup result is only used when a header is given.
     */
    public void addIllegalInfoHeadView(ViewGroup header) {
        ViewGroup vGroup = (ViewGroup) findViewById(R.id.cj_vi_empty);
        if (header != null) {
            vGroup.addView(header, 0);
        }
    }


    /**
     * 网络状态提示接口回调 ，成功和失败提示
     *
     * @param url
     * @param callBack
     */
    public void accessNetworkGet(String url, final AjaxCallBack<Object> callBack) {
        // onStart fires synchronously on the calling thread, before the task is even created.
        callBack.onStart();
        accessNetworkGetServer5 = new HttpGetFromServer(mContext, url, false, null);
        // Listener states: 1 delivers the body to onSuccess, 2 passes it as the failure message
        // with a null throwable and code 0, and any other state is ignored. An exception thrown by
        // the caller's callback is caught and shown as the load-failed toast.
        accessNetworkGetServer5.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            callBack.onFailure(null, 0, json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });

        // The result arrives later through the listener set above, not as a return value of this
        // method.
        AsyncTaskUtils.executeOnExecutor(accessNetworkGetServer5);
    }


    /**
     * accessNetworkGet
     *
     * @param url
     * @param callBack
     */
    public void accessNetworkGet(String url, String s, String s2, final AjaxCallBack<Object> callBack) {
        // Same flow as accessNetworkGet(url, callBack), with its own task field
        // accessNetworkGetServer4.
        callBack.onStart();
        accessNetworkGetServer4 = new HttpGetFromServer(mContext, url, false, null);
        accessNetworkGetServer4.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            callBack.onFailure(null, 0, json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        AsyncTaskUtils.executeOnExecutor(accessNetworkGetServer4);
    }


    /**
     * Older call form of accessNetworkGet(url, phone, password, callBack), still used by the legacy screens.
     */
    public void accessNetwork(String url, String s, String s2, final AjaxCallBack<Object> callBack) {
        accessNetworkGet(url, s, s2, callBack);
    }

    /**
     * Older call form of accessNetworkGet(url, showLoading, callback), still used by the legacy screens.
     */
    public void accessNetwork(String url, final boolean showLoading, final AsyncCallback callback) {
        accessNetworkGet(url, showLoading, callback);
    }

    /**
     * accessNetworkGet
     *
     * @param url        url
     * @param clearCache
     * @param callBack   回调接口
     */
    public void accessNetworkGet(String url, boolean clearCache, final AjaxCallBack<Object> callBack) {
        callBack.onStart();
        // The only GET variant that forwards a clearCache flag, through the five-argument
        // constructor with a trailing false.
        accessNetworkGetServer0 = new HttpGetFromServer(mContext, url, clearCache, null, false);
        accessNetworkGetServer0.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            // The whole body is logged before it is handed on.
                            L.i(TAG, "--->>>accessNetworkGet json:" + json);
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            callBack.onFailure(null, 0, json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        AsyncTaskUtils.executeOnExecutor(accessNetworkGetServer0);
    }


    /**
     * 违章
     *
     * @param url      url
     * @param callBack 回调接口
     */
    public void accessNetwork_PunishGet(String url, String s, String s2, final AjaxCallBack<String> callBack) {
        // Same success and failure mapping as accessNetworkGet, but the callback is typed
        // AjaxCallBack<String>, so json goes through as a String.
        callBack.onStart();
        accessNetwork_PunishGetServer = new HttpGetFromServer(mContext, url, false, null);
        accessNetwork_PunishGetServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            callBack.onFailure(null, 0, json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        AsyncTaskUtils.executeOnExecutor(accessNetwork_PunishGetServer);
    }


    /**
     * https post请求，不显示加载进度
     *
     * @param url      url
     * @param param    参数
     * @param callBack 回调接口
     */
    public void requestHttpsPostNoLoading(String url, final HashMap<String, String> param, final AjaxCallBack<Object> callBack) {
        callBack.onStart();
        // HTTPS task built with the param map as its form fields; no loading overlay is touched in
        // this flow.
        requestHttpsPostNoLoadingPostFromServer = new HttpsPostFromServer(context, url, param);
        requestHttpsPostNoLoadingPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            // Unlike the GET variants, a callback exception here is toasted
                            // without printing its stack trace.
                            ToastUtil.makeText(mContext, mContext.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try {
                            callBack.onFailure(null, 0, json);
                        } catch (Exception e) {
                            ToastUtil.makeText(mContext, mContext.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        AsyncTaskUtils.executeOnExecutor(requestHttpsPostNoLoadingPostFromServer);

    }

    /***
     *
     * @param url
     * @param callback
     * @param isShow
     * @param param
     */
    public void requestHttpsPost(String url, final HashMap<String, String> param, final boolean isShow, final AsyncCallback callback, final String type) {
        // The overlay is shown only when isShow is true; type is passed on to requestSuccess and
        // decides whether a state other than true still reaches callback.onSuccess.
        requestStart(isShow);
        postFromServer = new HttpsPostFromServer(context, url, param);
        postFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            requestSuccess(isShow, callback, json, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(mContext, mContext.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 2:
                        try {
                            requestFail(isShow, json, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(mContext, mContext.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        });
        AsyncTaskUtils.executeOnExecutor(postFromServer);
    }


    /**
     * accessNetworkGet
     *
     * @param url        url
     * @param showLoading 是否显示进度条
     * @param callback   回调接口
     */
    public void accessNetworkGet(String url, String url2, String url3, final boolean showLoading, final AsyncCallback callback) {

        // Differs from accessNetworkGet(url, showLoading, callback) only in the type: with
        // TYPE_STATE_TRUE_FALSE_ON_SUCCESS, a body like {"state":"false"} still reaches
        // callback.onSuccess after the empty view is shown.
        requestStart(showLoading);

        accessNetworkGetServer = new HttpGetFromServer(mContext, url, false, null);
        accessNetworkGetServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            requestSuccess(showLoading, callback, json, StateTrueSuccess.TYPE_STATE_TRUE_FALSE_ON_SUCCESS);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            requestFail(showLoading, json, callback);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                }
            }


        });

        AsyncTaskUtils.executeOnExecutor(accessNetworkGetServer);
    }

    /**
     * accessNetworkGet
     *
     * @param url        url
     * @param showLoading 是否显示进度条
     * @param callback   回调接口
     */

    public void accessNetworkGet(String url, final boolean showLoading, final AsyncCallback callback) {

        requestStart(showLoading);

        accessNetworkGetServer2 = new HttpGetFromServer(mContext, url, false, null);
        accessNetworkGetServer2.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            // With TYPE_STATE_TRUE_ON_SUCCESS and showLoading true,
                            // {"state":"false","msg":"x"} only shows the empty view with x and
                            // never calls the callback; with showLoading false the body goes to
                            // onSuccess unparsed.
                            requestSuccess(showLoading, callback, json, StateTrueSuccess.TYPE_STATE_TRUE_ON_SUCCESS);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            requestFail(showLoading, json, callback);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });

        AsyncTaskUtils.executeOnExecutor(accessNetworkGetServer2);
    }


    /**
     * @param showLoading 是否显示进度条
     * @param url        url
     * @param ajaxParams 参数
     * @param callback
     */
    public void httpPostRequest(String url, final boolean showLoading, final AjaxParams ajaxParams, final AsyncCallback callback) {
        requestStart(showLoading);
        // AjaxParams are copied into a name-value list; null params give a null list.
        httpPostRequestServer = new HttpPostFromServer(mContext, url, false, getBasicNameValuePairs(ajaxParams));
        httpPostRequestServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            Log.d(TAG, "state : " + state);
                            // Calling toString on a null body throws here, so a null body ends in
                            // the catch and the load-failed toast rather than in requestSuccess's
                            // empty-body branch.
                            requestSuccess(showLoading, callback, json.toString(), StateTrueSuccess.TYPE_STATE_TRUE_ON_SUCCESS);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "e : " + e);
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            requestFail(showLoading, json.toString(), callback);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "e : " + e);
                            e.printStackTrace();
                        }
                        break;
                }
            }

        });

        AsyncTaskUtils.executeOnExecutor(httpPostRequestServer);
    }


    /**
     * post
     *
     * @param url      url
     * @param params   ajaxParams参数
     * @param callBack 回调接口
     */
    public void post(String url, final AjaxParams params, final AjaxCallBack<Object> callBack) {
        // There is no try/catch around the callbacks here, so an exception from onSuccess or
        // onFailure propagates out of the listener instead of becoming a toast.
        callBack.onStart();
        postServer = new HttpPostFromServer(mContext, url, false, getBasicNameValuePairs(params));
        postServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        callBack.onSuccess(json);
                        break;
                    case 2:
                        callBack.onFailure(null, 0, json);
                        break;
                }
            }
        });

        AsyncTaskUtils.executeOnExecutor(postServer);
    }


    /**
     * post
     *
     * @param url      url
     * @param params   ajaxParams参数
     * @param callBack 回调接口
     */

    public void post(String url, String s, String s2, final AjaxParams params, final AjaxCallBack<Object> callBack) {
        // Same as post(url, params, callBack) but keeps its task in postServer2 and turns callback
        // exceptions into the load-failed toast.
        callBack.onStart();
        postServer2 = new HttpPostFromServer(mContext, url, false, getBasicNameValuePairs(params));
        postServer2.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            callBack.onFailure(null, 0, json);
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources()
                                    .getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(postServer2);
    }


    /**
     * 设置参数
     *
     * @param params AjaxParams
     * @return
     */
    private ArrayList<BasicNameValuePair> getBasicNameValuePairs(
            AjaxParams params) {
        // Stays null when params is null, and that null goes on to the HttpPostFromServer
        // constructor.
        ArrayList<BasicNameValuePair> nvps = null;
        if (params != null) {
            // Shallow copy: a new list holding the same BasicNameValuePair objects in their
            // original order, so later additions to params do not alter this list.
            nvps = new ArrayList<BasicNameValuePair>();
            List<BasicNameValuePair> listBnvp = params.getParamsList();
            for (BasicNameValuePair nvp : listBnvp) {
                nvps.add(nvp);
            }
        }
        return nvps;

    }


    /**
     * 请求开始,预加载、设置进度条
     *
     * @param
     */
    protected void requestStart(boolean showLoading) {
        // The flag only decides whether the full-screen loading view is shown.
        if (showLoading) {
            // LoadingType.START with no custom view and an empty message puts the overlay in its
            // loading state.
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.cortrolLoad(null, LoadingType.START, "");
        }
    }


    /**
     * 请求失败设置，加载失败
     *
     * @param
     */
    protected void requestFail(boolean showLoading, String json, AsyncCallback callback) {
        // The loading view is shown and given the network-error state with the raw body as
        // its message; the callback gets a fixed network-error string, not the server body,
        // whether or not the loading view was used.
        if (showLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.cortrolLoad(null, LoadingType.NETWORKERROR,
                    json);
        }

        callback.onStateFalse(context.getResources().getString(R.string.app_network_error));
    }


    /**
     * 请求成功设置，渲染数据
     *
     * @param
     */
    protected void requestSuccess(boolean showLoading, AsyncCallback callback, String json, String type) {
        // An empty or null body never calls the callback: with the overlay it switches to the
        // no-data state with a fixed message, otherwise a network-error toast is shown.
        if (json == null || json.equals("")) {
            if (showLoading) {
                // Visibility is not set here; it relies on requestStart having made the overlay
                // visible for the same showLoading value.
                mLoadingView.cortrolLoad(null, LoadingType.NODATA, "数据错误！");
            } else {
                ToastUtil.makeText(mContext, R.string.app_network_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            L.d(TAG, "--->>>onSuccess:" + json);
            if (showLoading) {
                try {
                    // A body that is not a JSON object throws JSONException and ends in the
                    // data-error state below, without any callback.
                    JSONObject jsonObject = new JSONObject(json);
                    String emptyMsg = "";
                    // Missing or JSON-null msg and state keys both leave the empty string;
                    // getString coerces a boolean true to "true", so {"state":true} also counts as
                    // success.
                    if (!jsonObject.isNull("msg")) {
                        emptyMsg = jsonObject.getString("msg");
                    }
                    String state = "";
                    if (!jsonObject.isNull("state")) {
                        state = jsonObject.getString("state");
                    }
                    // Only the exact string true hides the overlay; any other value, including an
                    // empty state, leaves the empty view up showing msg.
                    if ("true".equals(state)) {
                        mLoadingView.cortrolLoad(null, LoadingType.SUCCESS, "");
                        mLoadingView.setVisibility(View.GONE);
                    } else {
                        setEmptyView(emptyMsg);
                    }
                    // Runs after the overlay is updated in both branches, so the callback sees the
                    // final overlay state.
                    addCallBackOnSuccess(callback, json, type, state);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataError(null, LoadingType.DATA_ERROR, "");
                }
            } else {
                // Without the overlay the body is passed on unparsed, whatever its state value.
                callback.onSuccess(json);
            }
        }
    }

    /***
     * @param msg
     */
    protected void setEmptyView(String msg) {
        // Shows the overlay in its no-data state with msg; requestSuccess uses it whenever state
        // is not true.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.cortrolLoad(null, LoadingType.NODATA,
                msg);
    }

    /***
     * 请求成功回调
     *
     * @param callback
     * @param json
     * @param type
     * @param state
     */
    private void addCallBackOnSuccess(AsyncCallback callback, String json, String type, String state) {
        // type is matched by reference against the constant, so it only takes effect when callers
        // pass StateTrueSuccess.TYPE_STATE_TRUE_FALSE_ON_SUCCESS itself; any other value falls
        // through to the state check.
        if (type == StateTrueSuccess.TYPE_STATE_TRUE_FALSE_ON_SUCCESS) {
            callback.onSuccess(json);
        } else {
            // Here state must be exactly true, else the callback is not called at all.
            if ("true".equals(state)) {
                callback.onSuccess(json);
            }
        }
    }

    /**
     * Inner class serving as a holder for the two type tags passed to requestSuccess; the string
     * values themselves are never parsed.
     */
    public class StateTrueSuccess {
        public static final String TYPE_STATE_TRUE_ON_SUCCESS = "STATE_TURE_ON_SUCCESS";
        public static final String TYPE_STATE_TRUE_FALSE_ON_SUCCESS = "STATE_TURE_FALSE_ON_SUCCESS";
    }

    /**
     * Shows the overlay in its data-error state with the given custom view and message;
     * requestSuccess calls it with a null view and an empty message on JSON errors.
     */
    protected void setDataError(View customView, LoadingType loadingType,
                                String errorMsg) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.cortrolLoad(customView, LoadingType.DATA_ERROR, errorMsg);
    }


    /**
     * Shows the no-data state with an optional custom view, then records dataUrl through
     * DBHelperMethod with an empty second value.
     */
    protected void setNoData(View customView, String errorMsg, String dataUrl) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.cortrolLoad(customView, LoadingType.NODATA, errorMsg);
        //添加提示源地址 ，方便调试
        DBHelperMethod.insertNews(dataUrl, "");
    }

    /**
     * mLoadingView was given this activity as its Refesh in onCreate, so each subclass supplies
     * its own reload action here.
     */
    @Override
    public abstract void onReload(View v);

    public void getCode(String str, BitmapCallBack callBack) {//处理位图
        // Starts a fresh CodeAsyncTask on each call with execute(), which on current Android runs
        // tasks one at a time on a shared serial executor; the task is not stored, so onDestroy
        // does not reach it.
        new CodeAsyncTask(str, callBack).execute();
    }

    /**
     * Non-static inner class so it can reach the activity's mLoadingView; btn is disabled while a
     * page loads and handler is told about load errors.
     */
    public class MyWebViewClientListener extends WebViewClient {
        private Handler handler;
        private Button btn;
        private boolean isLoading;

        public MyWebViewClientListener(Handler handler, Button btn, boolean isLoading) {
            this.handler = handler;
            this.btn = btn;
            this.isLoading = isLoading;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL keeps every navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the overlay and re-enables the button even when isLoading was false and this
            // client never showed the overlay.
            mLoadingView.setVisibility(View.GONE);
            btn.setClickable(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            btn.setClickable(false);
            if (isLoading) {
                // 150 pixels of top and bottom padding; setPadding takes raw pixels, so the
                // visible gap varies with screen density.
                mLoadingView.setPadding(0, 150, 0, 150);
                mLoadingView.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Only an empty message with what set to Config.WEBNET is sent; the error code and URL
            // go to super but not to the handler.
            handler.sendEmptyMessage(Config.WEBNET);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void startCoverToRight() {
        // Must run right after startActivity or finish for the transition to take effect; the
        // incoming screen uses R.anim.in_from_right while the current one uses R.anim.remain.
        overridePendingTransition(R.anim.in_from_right, R.anim.remain);
    }

    @Override
    public void startCoverToTop() {
        // Same as startCoverToRight but the incoming screen uses R.anim.in_from_bottom.
        overridePendingTransition(R.anim.in_from_bottom, R.anim.remain);
    }


    /**
     * 设置数据缓存
     */

    protected void setDataToCache(String jsonStr) {
        // The key is the subclass's simple name, so all instances of one screen share a single
        // cached entry and each save overwrites it.
        final String key = this.getClass().getSimpleName();
        L.i(TAG, "--->>>key setDataToCache:" + key);
        SharedPreferencesUtil.saveString(key, jsonStr);
    }

    /**
     * 读取以当前界面类名为键的缓存数据
     *
     * @return
     */
    protected String getDataByCache() {
        final String key = this.getClass().getSimpleName();
        L.i(TAG, "--->>>key getDataByCache:" + key);
        // Reads the entry written by setDataToCache for the same simple class name.
        return SharedPreferencesUtil.getString(key);
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i(TAG, "--->>>onStop");

    }


    /**
     * 界面销毁时，注意释放资源，例如异步任务是否结束，防止造成内存泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "--->>>onDestroy");
        // Every field is passed whether or not its method ran, so these helpers receive null for
        // request kinds this screen never used; HTTPS tasks go to destoryAsyncTaskAndHttps, the
        // rest to destoryAsyncTaskAndHttp.
        destoryAsyncTaskAndHttp(accessNetworkGetServer5);
        destoryAsyncTaskAndHttp(accessNetworkGetServer4);
        destoryAsyncTaskAndHttp(accessNetworkGetServer0);
        destoryAsyncTaskAndHttp(accessNetwork_PunishGetServer);
        destoryAsyncTaskAndHttps(requestHttpsPostNoLoadingPostFromServer);
        destoryAsyncTaskAndHttps(postFromServer);
        destoryAsyncTaskAndHttp(accessNetworkGetServer);
        destoryAsyncTaskAndHttp(accessNetworkGetServer2);
        destoryAsyncTaskAndHttp(httpPostRequestServer);
        destoryAsyncTaskAndHttp(postServer);
        destoryAsyncTaskAndHttp(postServer2);
    }

}
