/*
 * Runs Alipay authorization for a prepared auth string on a new thread and reports the outcome on
 * the activity's UI thread through a success or failure callback; a null listener is allowed.
 * ZfbLoginHelper calls it between fetching the auth string and exchanging the auth code.
 */
package com.dj.zigonglanternfestival.ali.login;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AliAuthorizationLoginHelper {
    private static final String TAG = AliAuthorizationLoginHelper.class.getSimpleName();

    public  interface OnAliAuthorizationLoginSuccess {
        void onSuccess(AuthResult authResult);

       void onFail(String msg);
    }


    public static void authV2(final String auth_str, final Activity activity, final OnAliAuthorizationLoginSuccess onAliAuthorizationLoginSuccess) {
            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 支付宝授权
                    AuthTask authTask = new AuthTask(activity);
                    // The blocking SDK call stays on this worker thread; runOnUiThread then wraps
                    // the result map and fires the callback on the UI thread.
                    Map<String, String> result = authTask.authV2(auth_str, true);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            AuthResult authResult =new AuthResult(result, true);
                            String resultStatus = authResult.getResultStatus();
                            String resultCode = authResult.getResultCode();

                            // Success needs status "9000" and code "200" exactly; anything else,
                            // including a null value, goes to onFail with the auth code in the
                            // message.
                            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {

                                if (onAliAuthorizationLoginSuccess !=null){
                                    onAliAuthorizationLoginSuccess.onSuccess(authResult);
                                }
                            } else {

                                if (onAliAuthorizationLoginSuccess !=null){
                                    onAliAuthorizationLoginSuccess.onFail("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                                }
                            }

                        }
                    });
                }
            };
        new Thread(authRunnable).start();

    }



}
