/*
 * Extends HttpGetFromServer with an optional progress dialog and a Result callback. onPreExecute
 * shows the dialog when hasProgress is true. onPostExecute dismisses the dialog and, after the
 * checks there, hands the response text to the callback before running the parent's own
 * post-execute step. setResult should be called before the task completes, and any exception the
 * callback throws is caught and printed.
 */
package com.dalvebex.panda.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AsyncJson extends HttpGetFromServer {

    private Context context;
    private Result result;
    private List<BasicNameValuePair> list;
    private ProgressDialog pd;
    private boolean hasProgress;

    public AsyncJson(Context context, boolean hasProgress, String url,
                     List<BasicNameValuePair> list) {
        super(context, url, list);
        this.context = context;
        this.hasProgress = hasProgress;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    protected void onPreExecute() {
        if (hasProgress) {
            // Turning off cancel-on-outside-touch means a tap outside does not close the dialog;
            // it stays until onPostExecute dismisses it.
            pd = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pd.setMessage("请稍后....");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {

        // pd stays null when hasProgress is false, so this check is what skips the dismiss.
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

        if (result != null && result != "网络异常，在设置中切换其他网络试试!"
                && result != "暂时没有消息!" && result != "用户名或密码错误?"
                && result != "未获到数据！" && result != "404") {
            try {
                // Callback exceptions are caught here so the dialog cleanup above and the parent's
                // onPostExecute below still happen.
                this.result.result(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

    public interface Result {
        void result(String result);
    }
}
