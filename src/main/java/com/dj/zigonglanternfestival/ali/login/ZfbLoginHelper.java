/*
 * Logs a user in with Alipay using two server round trips around the SDK authorization. geZfbSign
 * posts to the getconfig endpoint for an auth string and hands it to
 * AliAuthorizationLoginHelper.authV2. On success, getZfbAccount posts the returned auth code to
 * the get_userinfo endpoint and parses the reply into a ZfbAccount. Both endpoints use the stored
 * other-login base URL when it is set and a built-in default host otherwise. The outcome reaches
 * the caller through OnZfbLoginHelper.onFinish, with false and a null account on authorization or
 * network failure.
 */
package com.dj.zigonglanternfestival.ali.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.ZfbAccount;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ZfbLoginHelper {
    private static final String TAG = ZfbLoginHelper.class.getSimpleName();

    /**
     * A single callback serves the whole chain; result true comes only with a parsed account.
     */
    public interface OnZfbLoginHelper {
        void onFinish(boolean result, ZfbAccount zfbAccount);
    }


    public static void geZfbSign(final Context context, final OnZfbLoginHelper onZfbLoginHelper) {

        // A missing or empty stored base URL falls back to the default host; otherwise the
        // endpoint path is appended to the stored value as-is.
        String base_url = SharedPreferencesUtil.getString("PREF_OTHER_LOGIN_BASE_URL");
        String url;
        if (!TextUtils.isEmpty(base_url)) {
            url = base_url + "/api/auth/getconfig.php";
        } else {
            url = "https://api.login-service.example/pay_h5/api/auth/getconfig.php";
        }

        HashMap<String, String> param_map = new HashMap<>();

        HttpsPostFromServer getVerCodeFromServer = new HttpsPostFromServer(false, context, url, param_map, true, "");
        getVerCodeFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int i, String json) {
                // State 1 is handled as a reply with a body and state 2 as a network error; any
                // other state is ignored and no callback fires.
                switch (i) {
                    case 1:

                        try {
                            L.i("---> yb geZfbSign json: " + json);
                            JSONObject jsonObject = new JSONObject(json);
                            String auth_str = jsonObject.getString("auth_str");
                            // context must be an Activity, because the SDK authorization and the
                            // UI-thread callback both run against it.
                            AliAuthorizationLoginHelper.authV2(auth_str, (Activity) context, new AliAuthorizationLoginHelper.OnAliAuthorizationLoginSuccess() {
                                @Override
                                public void onSuccess(AuthResult authResult) {
                                    L.i("---> yb authResult:" + authResult.getAuthCode());
                                    // The second server step starts only after authorization
                                    // succeeds, passing the auth code from AuthResult.
                                    getZfbAccount(context, authResult.getAuthCode(), onZfbLoginHelper);
                                }

                                @Override
                                public void onFail(String msg) {
                                    // An authorization failure ends the chain with false; the
                                    // failure message is not passed on.
                                    if (onZfbLoginHelper != null) {
                                        onZfbLoginHelper.onFinish(false, null);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            // A network error shows a long toast with the app's network-error
                            // string before reporting false.
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_LONG).show();
                            if (onZfbLoginHelper != null) {
                                onZfbLoginHelper.onFinish(false, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getVerCodeFromServer);
    }


    /**
     * Exchanges an auth code for account data; it is reached only from geZfbSign's success
     * callback.
     */
    private static void getZfbAccount(final Context context, String auth_code, final OnZfbLoginHelper onZfbLoginHelper) {

        String base_url = SharedPreferencesUtil.getString("PREF_OTHER_LOGIN_BASE_URL");
        String url;
        if (!TextUtils.isEmpty(base_url)) {
            url = base_url + "/api/auth/get_userinfo.php";
        } else {
            url = "https://api.login-service.example/pay_h5/api/auth/get_userinfo.php";
        }

        List<BasicNameValuePair> param_map = new ArrayList<>();
        // The auth code is sent as the form field authcode.
        param_map.add(new BasicNameValuePair("authcode", auth_code));

        // This step uses the plain HttpPostFromServer with a name-value list rather than the
        // map-based client used for the config request.
        HttpPostFromServer getVerCodeFromServer = new HttpPostFromServer(context, url, true, "", false, param_map);
        getVerCodeFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int i, String json) {
                switch (i) {
                    case 1:

                        try {
                            L.i("---> yb getZfbAccount json: " + json);
                            // fastjson maps the reply's fields onto ZfbAccount; parse errors are
                            // caught and printed.
                            ZfbAccount zfbAccount = JSON.parseObject(json, ZfbAccount.class);
                            zfbAccount.getUserid();

                            if (onZfbLoginHelper != null) {
                                onZfbLoginHelper.onFinish(true, zfbAccount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            // Same network-error handling as the config request: a toast, then
                            // onFinish with false.
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_LONG).show();
                            if (onZfbLoginHelper != null) {
                                onZfbLoginHelper.onFinish(false, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getVerCodeFromServer);
    }


}
