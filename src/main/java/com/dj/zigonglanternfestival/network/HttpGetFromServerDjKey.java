/*
 * Runs one form POST of a string map off the UI thread and reports the outcome through
 * VerCodeStateListener. onPreExecute can show a cancellable loading dialog. doInBackground checks
 * connectivity, reformats bodyMap through CheckUtil.dealFormatHttp, can check the login token, and
 * then posts through HttpClientTool. onPostExecute sorts the reply and closes the dialog. A usable
 * reply reaches the listener twice, first with 0 from the worker thread and then with 1 on the UI
 * thread, while any other reply gives 2. setVerify, setDealType and setStateListener must be
 * called before execute, because the background step reads what they set.
 */
package com.dj.zigonglanternfestival.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.https.utils.HttpClientTool;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ApplicationUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

/*************************************
 * 功能描述：以Map为参数的POST请求，可选token校验
 *************************************/

public class HttpGetFromServerDjKey extends AsyncTask<String, Void, String> implements PublicLoadingDialog.OnCancleDialogListener{

    /**
     * Holds either the caller's context or the application context, as chosen by
     * setIsReferenceContext, and every phase of the task reads it.
     */
    private Context context;
    private List<BasicNameValuePair> list;
    private String urlString;
    /**
     * Stays null until doPost runs, so cancleHttp can only abort the live connection after that
     * point; before it, cancelling stops only the task.
     */
    private HttpClientTool httpUtils;
    private VerCodeStateListener stateListener;
    private String promptInfo = "加载中...";
    private boolean isShow = false;
    private Dialog dialog;

    private boolean isVerify = true;//默认校验token

    /**
     * Goes to CheckUtil.dealFormatHttp together with the body, and stays 0 unless setDealType is
     * called before execute.
     */
    private int dealType = 0;

    private static final String TAG = HttpGetFromServerDjKey.class.getSimpleName();

    private boolean isCanCancle = true;//默认可以取消请求,true,按返回键可以取消请求;false,按返回键不能取消请求

    //是否显示"网络异常,在设置中切换其他网络试试!"的提示信息
    private boolean isShowNetWordErrorToast = false;//默认不显示

    /**
     * Replaced on the worker thread by what CheckUtil.dealFormatHttp returns, and that result is
     * what gets posted.
     */
    Map<String, String> bodyMap;

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public HttpGetFromServerDjKey(Context context, String urlString, String promptInfo, boolean isShow, Map<String, String> bodyMap, boolean isCanCancle) {
        this.urlString = urlString;
        if (!TextUtils.isEmpty(promptInfo)) {
            this.promptInfo = promptInfo;
        }
        this.isShow = isShow;
        this.bodyMap = bodyMap;
        this.isCanCancle = isCanCancle;
        // Has to come after isShow is assigned, because the choice of context depends on isShow.
        setIsReferenceContext(context);
    }

    /**
     * Keeps the caller's context only where it will be used as an Activity, which means for the
     * loading dialog or for the test toast cast in doPost. A null context falls back to the
     * application context. For example, with isShow false and IS_TEST_HTTP_TOAST off, the field
     * stores context.getApplicationContext().
     */
    private void setIsReferenceContext(Context context){
        if (null == context){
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
        this.stateListener =listener;
    }

    /**
     * Gets state 0 with the raw reply from the worker thread, then state 1 for a usable reply or 2
     * for a failure on the UI thread.
     */
    public interface VerCodeStateListener {
        void state(int isChecked, String msg);
    }




    @Override
    protected String doInBackground(String... params) {
        boolean isNet = NetWorkUtils.isNetworkAvailable(context);
        L.i(TAG, "--->>>isNet:" + isNet);
        if (isNet){
            // dealType is read at this point, so calling setDealType after execute is not
            // guaranteed to take effect.
            bodyMap = CheckUtil.dealFormatHttp(context, bodyMap, dealType);
            String verjson = "";
            Log.i(TAG,"k_test isVerify2  yb:"+isVerify);
            if (isVerify) {
                boolean succ = Utils.verifyToken(context);
                if (succ) {
                    verjson = doPost();
                } else {
                    // No request is sent on this path and verjson stays empty, so onPostExecute
                    // reports state 2 with an empty message.
                    Utils.jumpLoginActivity(context);
                }
            } else {
                verjson = doPost();
            }
            return verjson;
        }else{
            // This text is one of the failure markers that onPostExecute checks, so it ends as
            // state 2 and, if enabled, the network toast.
            return "网络异常,在设置中切换其他网络试试!";
        }
    }

    private String doPost(){
        httpUtils = new HttpClientTool();
        if (ZiGongConfig.IS_TEST_HTTP_TOAST){
            // The cast throws when context is not an Activity, such as the application context,
            // and the catch lets the request go ahead without the toast.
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
        String verjson = httpUtils.doPOST(urlString, bodyMap);
        Log.i(TAG,"k_test verjson:"+verjson);
        // A reply goes to CheckUtil.interceptHttpResult and is reported as state 0 only if it is
        // not null, not "error", not empty and not one of the listed marker texts.
        if (verjson != null && !"error".equals(verjson)
                && !"".equals(verjson)
                && verjson != "网络异常,在设置中切换其他网络试试!"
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
    }


    @Override
    protected void onPreExecute() {
        try{
            if (isShow){
                if (!ActivityUtils.activityIsFinish(context)){
                    // Passing this as the listener lets a cancelled dialog call onDialogCancle. No
                    // dialog is shown if the activity is already finishing.
                    dialog = PublicLoadingDialog.createLoadingDialog(context, promptInfo, isCanCancle, this);
                    dialog.show();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogCancle() {
        cancleHttp();
    }

    //取消httppost请求
    public void cancleHttp(){
        try {
            // cancel(true) interrupts the worker thread and keeps onPostExecute from running. The
            // connection is aborted only if doPost has already created httpUtils.
            cancel(true);
            if (null != httpUtils){
                httpUtils.cancleHttpPostConnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        android.util.Log.e("result",String.valueOf(result));
        // Success needs a reply that is not null, not empty, not "error" and not one of the listed
        // texts. For example, the empty string left by a failed token check falls to the else
        // branch.
        if (!"error".equals(result) && result != null && !"".equals(result)
                && result != "未获到数据！"
                && result != "用户名或密码错误?"
                && result != "网络异常,在设置中切换其他网络试试!"
                && result != "404"){
            VerCodeStateListener listener = stateListener;
            if (listener != null) {
                listener.state(1,result);
            }
        }else{
            if (isShowNetWordErrorToast){
                ToastUtil.makeText(context, "网络异常,在设置中切换其他网络试试!", Toast.LENGTH_SHORT).show();
            }
            VerCodeStateListener listener = stateListener;
            if (listener != null) {
                listener.state(2,result);
            }
        }
        // Runs after the listener, so the dialog is still on screen while the callbacks run.
        destoryDialog();
    }

    public void destoryDialog(){
        try{
            if (!ActivityUtils.activityIsFinish(context)){
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

}
