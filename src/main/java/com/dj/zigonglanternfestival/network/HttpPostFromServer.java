/*
 * Runs one form POST of name-value pairs off the UI thread and reports the result to a
 * VerCodeStateListener. onPreExecute can show a loading dialog, and cancelling that dialog aborts
 * the request. doInBackground checks connectivity, rewrites the URL and body through CheckUtil,
 * posts through HttpUtils and hands a usable reply to CheckUtil.interceptHttpResult. onPostExecute
 * closes the dialog and then reports HTTPPOST_SUCCESS or HTTPPOST_FAIL. There is no token check,
 * and the setters must be called before execute because the worker thread reads those fields.
 */
package com.dj.zigonglanternfestival.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.ApplicationUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

/*************************************
 * 功能描述：Post方法
 *
 * 备注：
 *      调用方法：
 *      postAsyncTask = new HttpPostFromServer(context, url, false, list).execute();
 *************************************/

public class HttpPostFromServer extends AsyncTask<String, Void, String> implements
        PublicLoadingDialog.OnCancleDialogListener{

    private Context context;
    /**
     * Replaced on the worker thread by the output of CheckUtil.dealFormatHttp, and that output is
     * the body that gets posted.
     */
    private List<BasicNameValuePair> list;
    private String urlString;
    /**
     * Created only inside doInBackground, so a cancleHttp call made before then cannot abort any
     * connection.
     */
    private HttpUtils httpUtils;
    private VerCodeStateListener stateListener;
    private String promptInfo = "加载中...";

    private static final String TAG = "HttpPostFromServer";

    /**
     * Every constructor overwrites this value, and it decides both whether a dialog is shown and
     * which context is kept.
     */
    private boolean isShow = true;
    private Dialog dialog;
    private int dealType = 0;


    private boolean isCanCancle = true;//默认可以取消请求,true,按返回键可以取消请求;false,按返回键不能取消请求

    //是否显示"网络异常,在设置中切换其他网络试试!"的提示信息
    private boolean isShowNetWordErrorToast = false;//默认不显示

    /**
     * These are the final states passed to the listener on the UI thread; 0 is the earlier report
     * from the background thread.
     */
    public static final int HTTPPOST_SUCCESS = 1;
    public static final int HTTPPOST_FAIL = 2;

    public HttpPostFromServer(Context context, String urlString, boolean isShow,List<BasicNameValuePair> list) {
        this.urlString = urlString;
        this.list = list;
        this.isShow = isShow;
        // Must run after isShow is set, because the choice between the caller's context and the
        // application context depends on it.
        setIsReferenceContext(context);
    }

    public HttpPostFromServer(Context context, String urlString, boolean isShow, boolean isCanCancle, List<BasicNameValuePair> list) {
        this.urlString = urlString;
        this.list = list;
        this.isShow = isShow;
        this.isCanCancle = isCanCancle;
        setIsReferenceContext(context);
    }

    public HttpPostFromServer(Context context, String urlString, boolean isShow, String promptInfo,List<BasicNameValuePair> list) {
        this.urlString = urlString;
        this.promptInfo = promptInfo;
        this.list = list;
        this.isShow = isShow;
        setIsReferenceContext(context);
    }

    public HttpPostFromServer(Context context, String urlString, boolean isShow, String promptInfo, boolean isCanCancle, List<BasicNameValuePair> list) {
        this.urlString = urlString;
        this.list = list;
        this.isShow = isShow;
        this.isCanCancle = isCanCancle;
        setIsReferenceContext(context);
    }

    /**
     * Keeps an Activity-capable context only when the dialog or the test toast needs one, and
     * otherwise stores the application context. A null context always falls back to the
     * application context.
     */
    private void setIsReferenceContext(Context context){
        if (null == context) {
            this.context = ApplicationUtils.getInstance().getApplicationContext();
        }else{
            if (isShow){
                this.context = context;
            }else{
                if (ZiGongConfig.IS_TEST_HTTP_TOAST){
                    this.context = context;
                }else{
                    this.context = context.getApplicationContext();
                }
            }
        }
    }

    /**
     * 是否显示"网络异常,在设置中切换其他网络试试!"的提示信息
     * @param showNetWordErrorToast  true,显示;false,不显示
     */
    public void setIsShowNetWordErrorToast(boolean showNetWordErrorToast){
        isShowNetWordErrorToast = showNetWordErrorToast;
    }

    public void setStateListener(VerCodeStateListener listener){
        this.stateListener = listener;
    }

    /**
     * state is 0 from the background thread, HTTPPOST_SUCCESS or HTTPPOST_FAIL on the UI
     * thread.
     */
    public interface VerCodeStateListener {
        void state(int state, String msg);
    }

    //取消httppost请求
    public void cancleHttp() {
        try {
            // Interrupts the worker thread and keeps onPostExecute from running, then aborts the
            // HttpUtils connection if one has been created.
            cancel(true);
            if (null != httpUtils){
                httpUtils.cancleHttpPostConnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        boolean isNet = NetWorkUtils.isNetworkAvailable(context);
        L.i(TAG, "--->>>isNet:" + isNet);
        if (isNet){
            // Both the URL and the body are rewritten by CheckUtil before posting, and the log and
            // test toast show the rewritten urlString.
            urlString = CheckUtil.removePhoneAndPass(context,urlString);
            list = CheckUtil.dealFormatHttp(context,list,dealType);
            httpUtils = new HttpUtils();
            L.i(TAG, "--->>>urlString:" + urlString );
            if (ZiGongConfig.IS_TEST_HTTP_TOAST){
                // If context is not an Activity, the cast throws and the catch drops only the
                // toast, so the POST still goes ahead.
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
            String verjson = httpUtils.doPostServer(urlString, list);
            L.i(TAG, "--->>>verjson：" + verjson);
            // Any reply other than the listed marker texts goes to CheckUtil.interceptHttpResult
            // and a state-0 callback, and onPostExecute then sorts it again on the UI thread.
            if (verjson != "网络异常,在设置中切换其他网络试试!"
                    && verjson != "暂时没有消息!"
                    && verjson != "用户名或密码错误?"
                    && verjson != "未获到数据！"
                    && verjson != "404") {
                CheckUtil.interceptHttpResult(context,verjson);
                VerCodeStateListener listener = stateListener;
                if (listener != null) {
                    listener.state(0, verjson);
                }
            }
            return verjson;
        }else{
            // This marker text matches a failure check in onPostExecute, so having no network ends
            // as HTTPPOST_FAIL.
            return "网络异常,在设置中切换其他网络试试!";
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        L.i(TAG, "--->>>onCancelled11111111 isCancelled:" + isCancelled());
    }

    @Override
    protected void onPreExecute() {
        L.i(TAG, "--->>>isShow:" + isShow);

        if (isShow){
            try{
                // Passing this routes the dialog's cancel to onDialogCancle. If creating or
                // showing the dialog fails, the error is printed and the request still runs.
                dialog = PublicLoadingDialog.createLoadingDialog(context, promptInfo, isCanCancle, this);
                dialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDialogCancle() {
        cancleHttp();
    }

    @Override
    protected void onPostExecute(String result) {
        L.i(TAG, "--->>>onPostExecute isCancelled value:" + isCancelled());
        // The dialog is dismissed before the listener runs, so whatever the listener opens or
        // navigates to finds this dialog already closed.
        destoryDialog();
        // A reply counts as success only when it is not null, not empty, not "error" and not one
        // of the listed texts. For example, "404" or the no-network text leads to HTTPPOST_FAIL.
        if (!"error".equals(result)
                && result != null
                && !"".equals(result)
                && result != "未获到数据！"
                && result != "用户名或密码错误?"
                && result != "网络异常,在设置中切换其他网络试试!"
                && result != "404"){
            VerCodeStateListener listener = stateListener;
            if (listener != null) {
                listener.state(HTTPPOST_SUCCESS, result);
            }
        }else{
            // The toast text is fixed, so when the toast is enabled a "404" reply also shows the
            // network-error message.
            if (isShowNetWordErrorToast){
                ToastUtil.makeText(context, "网络异常,在设置中切换其他网络试试!", Toast.LENGTH_SHORT).show();
            }
            VerCodeStateListener listener = stateListener;
            if (listener != null) {
                listener.state(HTTPPOST_FAIL, result);
            }
        }
    }

    public void destoryDialog(){
        try{
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getDealType() {
        return dealType;
    }

    /**
     * Must be called before execute, because doInBackground passes dealType to
     * CheckUtil.dealFormatHttp.
     */
    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

}
