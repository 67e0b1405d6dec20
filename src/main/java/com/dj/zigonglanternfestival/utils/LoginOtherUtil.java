/*
 * Keeps one instance for the whole process, bound to the application context, so it outlives any
 * screen. The usual order is showPopwindow over the current activity, then weixinLogoin.
 * weixinLogoin registers with WeChat and sends a SendAuth request. The popup closes at once when
 * WeChat is missing or the request is not sent. removeAccount clears the waiting flag and closes
 * the popup.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import android.widget.Toast;

/**
 * WeChat sign-in: asks WeChat for an authorization (the answer comes back to the app's WeChat
 * entry screen, which posts the account with EventBus), with a waiting popup meanwhile. Without
 * WeChat on the phone the user is told and nothing is sent.
 */
public class LoginOtherUtil {
    private static final String TAG = LoginOtherUtil.class.getSimpleName();
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static LoginOtherUtil instence;

    private final Context appContext;
    private ProgressDialog popWindow;
    private boolean waitingForAccount = false;

    private LoginOtherUtil(Context context) {
        // Only the application context is kept, so the instance holds no activity alive, and
        // whichever caller comes first gives the same context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads arriving first at the same moment cannot create two instances.
     */
    public static synchronized LoginOtherUtil getInstence(Context context) {
        if (instence == null) {
            instence = new LoginOtherUtil(context);
        }
        return instence;
    }

    /** Shows the waiting popup over the given screen. */
    public void showPopwindow(Context context) {
        // Any earlier popup is closed first, so at most one is ever shown.
        closePopWindow();
        // A ProgressDialog needs an activity window, so a non-activity context or a finishing
        // activity gets no popup at all.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        popWindow = new ProgressDialog(context);
        popWindow.setMessage("正在跳转微信...");
        // The back key dismisses the popup but does not withdraw the request already sent.
        popWindow.setCancelable(true);
        popWindow.show();
    }

    public void closePopWindow() {
        try {
            if (popWindow != null && popWindow.isShowing()) popWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reference is cleared even when dismiss throws, for example when the window is
        // already gone, so the next popup starts clean.
        popWindow = null;
    }

    /** Sends the authorization request to WeChat. */
    public void weixinLogoin() {
        // The third argument asks the SDK to check the WeChat app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(appContext, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            closePopWindow();
            ToastUtil.makeText(appContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // The app id is registered before sendReq, so that WeChat accepts requests under it.
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state value with its answer, which lets the entry screen match the
        // answer to this request.
        req.state = "panda_wechat_login";
        // False means the request did not reach WeChat, so the popup is closed below.
        waitingForAccount = api.sendReq(req);
        L.i(TAG, "--->>>weixinLogoin sent:" + waitingForAccount);
        if (!waitingForAccount) closePopWindow();
    }

    /** Forgets a WeChat sign-in that is still under way (another way of signing in was chosen). */
    public void removeAccount() {
        waitingForAccount = false;
        closePopWindow();
    }
}
