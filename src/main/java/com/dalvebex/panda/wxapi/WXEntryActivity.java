/*
 * Handles the reply that the WeChat SDK delivers to this screen for a sign-in request, in onCreate
 * for a fresh launch and in onNewIntent when the screen is reused. A successful auth reply starts
 * two chained GET requests. The first trades the code for an access token and openid, and the
 * second uses those to fetch the profile; each request is started from the listener of the one
 * before. Only the second listener posts the WxAccount on the default EventBus. Every other
 * outcome just closes the screen, so subscribers hear nothing on failure.
 */
package com.dalvebex.panda.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.info.WxAccount;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.LoginOtherUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Receives WeChat's answer to the sign-in request (LoginOtherUtil.weixinLogoin): its code is
 * exchanged with WeChat for the user's openid, nickname and picture, posted as a WxAccount to the
 * login and binding screens; then closes itself.
 */
public class WXEntryActivity extends BaseThemeActivity implements IWXAPIEventHandler {

    /**
     * Shared with LoginOtherUtil, so the token request names the same app that asked for the code.
     */
    private static final String WX_APP_ID = LoginOtherUtil.WX_APP_ID;
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** WeChat's sign-in API; the setting wechat.sns.url points it elsewhere (as panda.server does the app's server). */
    private static final String WX_SNS_URL = System.getProperty("wechat.sns.url", "https://api.weixin.qq.com/sns/");

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // handleIntent parses the launch intent and calls onResp on this object when the intent
        // carries a reply.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest reply; the api created in onCreate is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other reply type or error code, such as a user cancel, closes the screen without
        // posting anything.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        get(WX_SNS_URL + "oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET + "&code=" + code
                + "&grant_type=authorization_code", new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                // state 0 is the worker thread's early hand-over; 1 (an answer) or 2 (none) follows
                if (state != 1 && state != 2) {
                    return;
                }
                // Only state 1 carries a body to parse; state 2 is treated like an answer without
                // an openid.
                JSONObject token = state == 1 ? JSON.parseObject(result) : null;
                if (token == null || token.getString("openid") == null) {
                    finish();
                    return;
                }
                // The openid captured here travels to getUserInfo, which copies it into the
                // account.
                getUserInfo(token.getString("access_token"), token.getString("openid"));
            }
        });
    }

    private void getUserInfo(String accessToken, final String openid) {
        get(WX_SNS_URL + "userinfo?access_token=" + accessToken + "&openid=" + openid, new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                if (state != 1 && state != 2) {
                    return;
                }
                // Without a profile answer (state 2) an empty object is used, so the account is
                // still posted with its openid and a null nickname and picture.
                JSONObject user = state == 1 ? JSON.parseObject(result) : new JSONObject();
                WxAccount account = new WxAccount();
                account.setOpenid(openid);
                account.setNicheng(user.getString("nickname"));
                account.setTx(user.getString("headimgurl"));
                // Posting before finish lets subscribers receive the account even though this
                // screen closes right after.
                EventBus.getDefault().post(account);
                finish();
            }
        });
    }

    /**
     * Each call builds a fresh HttpGetFromServer and runs it through AsyncTaskUtils; the listener
     * is then called with the states handled above.
     */
    private void get(String url, HttpGetFromServer.VerCodeStateListener listener) {
        HttpGetFromServer get = new HttpGetFromServer(this, url, null);
        get.setStateListener(listener);
        AsyncTaskUtils.executeOnExecutor(get);
    }
}
