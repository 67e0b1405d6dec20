/*
 * Runs one HTTP request off the main thread for a screen, optionally behind a loading dialog, and
 * reports the outcome through VerCodeStateListener. onPreExecute shows the dialog. doInBackground
 * checks connectivity, fills the common parameters through CheckUtil according to dealType, posts
 * through HttpUtils and lets CheckUtil intercept an expired login. onPostExecute classifies the
 * result and dismisses the dialog. For a non-error result, the listener hears state 0 from the
 * background thread with the raw result, then state 1 or 2 on the main thread; cancelling the
 * dialog cancels the task and aborts the connection.
 */
package com.dj.zigonglanternfestival.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ApplicationUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

/**
 * 获取网络数据
 */
public class HttpGetFromServer extends AsyncTask<String, Void, String> implements PublicLoadingDialog.OnCancleDialogListener {
    /**
     * Body parameters; doInBackground replaces this reference with the filled-in list.
     */
    private List<BasicNameValuePair> list;
    private Dialog dialog;
    private String urlString;
    private VerCodeStateListener stateListener;
    private Context context;
    /**
     * Default loading text; constructors that take promptInfo overwrite it, even with null.
     */
    private String promptInfo = "加载中...";

    public void setIsShowNetWordErrorToast(boolean isShowNetWordErrorToast) {
        this.isShowNetWordErrorToast = isShowNetWordErrorToast;
    }

    private boolean isShowNetWordErrorToast = false;


    /**
     * Whether a loading dialog is shown. It also decides which context setIsReferenceContext
     * keeps, so every constructor assigns it before making that call.
     */
    private boolean isShow = false;

    private static final String TAG = HttpGetFromServer.class.getSimpleName();

    private HttpUtils httpUtils;

    /**
     * 0 strips phone and pass before filling parameters, 1 only fills them. doInBackground reads
     * this value, so setDealType must be called before execute.
     */
    private int dealType = 0;

    /**
     * Passed to the loading dialog as its cancelable flag.
     */
    private boolean isCanCancle = true;

    public HttpGetFromServer(Context context, String urlString, boolean isShow, String promptInfo,
                             List<BasicNameValuePair> list) {
        super();
        this.urlString = urlString;
        this.promptInfo = promptInfo;
        this.isShow = isShow;
        this.list = list;
        setIsReferenceContext(context);
    }

    public HttpGetFromServer(Context context, String urlString, String promptInfo,
                             List<BasicNameValuePair> list) {
        super();
        this.urlString = urlString;
        this.promptInfo = promptInfo;
        this.list = list;
        setIsReferenceContext(context);
    }

    public HttpGetFromServer(Context context, String urlString, String promptInfo,
                             boolean isShow, List<BasicNameValuePair> list) {
        super();
        this.urlString = urlString;
        this.promptInfo = promptInfo;
        this.isShow = isShow;
        this.list = list;
        setIsReferenceContext(context);
    }

    public HttpGetFromServer(Context context, String urlString, String promptInfo,
                             boolean isShow, List<BasicNameValuePair> list, boolean isCanCancle) {
        super();
        this.urlString = urlString;
        this.promptInfo = promptInfo;
        this.isShow = isShow;
        this.list = list;
        this.isCanCancle = isCanCancle;
        setIsReferenceContext(context);
    }

    public HttpGetFromServer(Context context, String urlString,
                             List<BasicNameValuePair> list) {
        super();
        this.urlString = urlString;
        this.list = list;
        setIsReferenceContext(context);
    }

    public HttpGetFromServer(Context context, String urlString, boolean isShow,
                             List<BasicNameValuePair> list) {
        super();
        this.urlString = urlString;
        this.isShow = isShow;
        this.list = list;
        setIsReferenceContext(context);
    }

    public HttpGetFromServer(Context context, String urlString, boolean isShow,
                             List<BasicNameValuePair> list, boolean isCanCancle) {
        super();
        this.urlString = urlString;
        this.isShow = isShow;
        this.list = list;
        this.isCanCancle = isCanCancle;
        setIsReferenceContext(context);
    }

    /**
     * Keeps the caller's context when a dialog will be shown or when the test toast needs an
     * Activity; otherwise it keeps only the application context, so the running task does not hold
     * on to the caller. A null context falls back to the application singleton's context.
     */
    private void setIsReferenceContext(Context context) {
        if (context == null) {
            this.context = ApplicationUtils.getInstance()
                    .getApplicationContext();
        } else {
            if (isShow) {
                this.context = context;
            } else {
                if (ZiGongConfig.IS_TEST_HTTP_TOAST) {
                    this.context = context;
                } else {
                    this.context = context.getApplicationContext();
                }
            }
        }
    }

    public void setStateListener(VerCodeStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface VerCodeStateListener {
        void state(int state, String resultStr);
    }

    @Override
    protected String doInBackground(String... params) {
        // 当前网络不可用
        boolean isNet = NetWorkUtils.isNetworkAvailable(context);
        L.i(TAG, "--->>>isNet:" + isNet);
        // Without a network the request is skipped and this literal is returned; onPostExecute
        // treats it as failure, and the listener gets no state 0.
        if (!isNet) {
            return "网络异常,在设置中切换其他网络试试!";
        }

        String url = urlString;
        // When there are list parameters, the cleaned URL is stored in url, which the request
        // uses. When there are no list parameters, the common parameters are appended to the URL
        // itself.
        if (list != null && list.size() > 0) {
            /**
             * 去除Url上参数的手机号码和密码
             */
            url = CheckUtil.removePhoneAndPass(context, url);

            /**
             * djkey处理
             */
            list = CheckUtil.dealFormatHttp(context, list, dealType);

        } else {

            /**
             * 参数拼接在url上
             */
            url = CheckUtil.dealFormatHttp(context, url, dealType);
        }

        httpUtils = new HttpUtils();
        /**
         * 测试Toast
         */
        if (ZiGongConfig.IS_TEST_HTTP_TOAST) {
            // The cast fails with a non-Activity context; the exception is caught and only the
            // toast is lost.
            try {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.makeText(context, "--->>>urlString:" + urlString, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // doPostServer receives the list even when it is null or empty; in that case the branch
        // above has already put every common parameter into the URL.
        String result = httpUtils.doPostServer(url, list);

        // These are reference comparisons, so a result matches only if it is the identical String
        // instance, such as a shared string literal. For any other result the login-expiry check
        // runs first, and then the listener gets state 0 on this background thread.
        if (result != "网络异常,在设置中切换其他网络试试!" && result != "暂时没有消息!" && result != "用户名或密码错误?" && result != "未获到数据！" && result != "404") {
            // 拦截登陆失效
            CheckUtil.interceptHttpResult(context, result);
            if (stateListener != null) {
                stateListener.state(0, result);
            }
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        try {

            // The dialog needs a live activity window, so it is skipped once the activity is
            // finishing; errors while showing it are only printed.
            if (isShow && !ActivityUtils.activityIsFinish(context)) {
                dialog = PublicLoadingDialog.createLoadingDialog(context, promptInfo, isCanCancle, this);

                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDialogCancle() {
        cancleHttp();
    }

    /**
     * 取消
     */
    public void cancleHttp() {
        // cancel(true) interrupts the worker, and the connection is aborted too; httpUtils stays
        // null until doInBackground creates it. Once the task is cancelled, AsyncTask skips
        // onPostExecute, so the listener gets no state 1 or 2.
        try {
            this.cancel(true);

            // 取消连接
            if (httpUtils != null) {
                httpUtils.cancleHttpPostConnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(String result) {
        L.i("verjson:", result);

        // Failure covers "error", null, empty and the sentinel literals, the latter again compared
        // by reference; it yields state 2, and anything else yields state 1.
        if ("error".equals(result) || result == null || "".equals(result)
                || (result == "未获到数据！" || result == "用户名或密码错误?")
                || result == "网络异常,在设置中切换其他网络试试!" || result == "404") {

            if (isShowNetWordErrorToast) {
                // Toast
                ToastUtil.makeText(context, "网络异常,在设置中切换其他网络试试!", Toast.LENGTH_SHORT).show();
            }

            if (stateListener != null) {
                stateListener.state(2, result);
            }
        } else {
            if (stateListener != null) {
                stateListener.state(1, result);
            }
        }

        // The dialog is dismissed only after the listener has run.
        destoryDialog();

    }

    /**
     * 销毁Dialog
     */
    public void destoryDialog() {
        try {
            // Dismissal is skipped when the activity is already finishing and when no dialog was
            // shown.
            if (!ActivityUtils.activityIsFinish(context) && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 0:去除手机号和密码后补齐参数 1:直接补齐参数
     */
    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

}
