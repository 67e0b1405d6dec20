/*
 * Shows whether a wx and a zfb account are bound to the user and lets the user bind or unbind each
 * one through the same user_third_bind.php endpoint, whose bind parameter selects query (3),
 * unbind (4) or bind (5). requestBindData fetches the stored ids into wx_bind and zfb_bind and
 * posts message 1, whose handler turns them into the 已绑定/未绑定 labels. Tapping a row reads that
 * label. A bound row opens the unbind dialog leading to requestUnBindData; an unbound one starts a
 * wx login (answered by an EventBus WxAccount event) or a zfb sign-in, and both end in
 * checkShortcutLogin. Successful unbinds and confirmed binds re-run the query so the labels follow
 * the server.
 */
package com.dalvebex.panda.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yb.permissionlib.baseDialog.BaseCommonDialog;
import com.dj.zigonglanternfestival.ali.login.ZfbLoginHelper;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.WxAccount;
import com.dj.zigonglanternfestival.info.ZfbAccount;
import com.dj.zigonglanternfestival.utils.InstallWechatOrZfb;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LoginOtherUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.helper.BindSuccessCommonDialog;
import com.dalvebex.panda.utils.Config;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 第三方账号绑定
 */
public class ThirdPartyAccountBindingActivity extends BaseActivity {
    public final static String TAG = ThirdPartyAccountBindingActivity.class.getSimpleName();
    /**
     * Last parsed response, shared by the query and unbind listeners. Their state 0 branch fills
     * it from the response text and their state 1 branch reads it, so they rely on 0 being
     * reported before 1.
     */
    private JSONObject jsonString;
    private RelativeLayout rl_wechat_bind, rl_zfb_bind;
    private TextView tv_wechat_bind, tv_zfb_bind;
    private Context mContext;
    private ImageView wechat_bind_right, zfb_bind_right;
    /**
     * Third-party ids returned by the query. A non-empty value marks that account as bound, and
     * the same value is sent as third_id when unbinding.
     */
    private String wx_bind, zfb_bind;
    /**
     * Created only when the wx row starts a login and null until then, so onPause and the zfb
     * branch check it before use.
     */
    private LoginOtherUtil mLoginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_account_binding);
        // Registers for onEventMainThread(WxAccount). It is paired with the unregister in
        // onDestroy, so the login result reaches this activity only while it exists.
        EventBus.getDefault().register(this);
        hideToolButton();
        setTitle("第三方帐号绑定");
        // Must be set before requestBindData, which passes mContext to the request and later uses
        // it for toasts and colours.
        mContext = this;
        requestBindData();

    }

    /**
     * Created on the thread that builds the activity, so label updates posted from the request
     * listeners run there. Message 1 redraws both labels from wx_bind and zfb_bind; message 2,
     * sent after an unbind, re-runs the query.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // An empty or null id means not bound. For example, wx_bind "" gives 未绑定 in
                    // the ff8800 colour, and any non-empty id gives 已绑定 in the 999 colour. This
                    // needs the views found in initView.
                    if (!TextUtils.isEmpty(wx_bind)) {
                        tv_wechat_bind.setText("已绑定");
                        tv_wechat_bind.setTextColor(mContext.getResources().getColor(R.color.public_999));
                    } else {
                        tv_wechat_bind.setText("未绑定");
                        tv_wechat_bind.setTextColor(mContext.getResources().getColor(R.color.public_ff8800));
                    }
                    if (!TextUtils.isEmpty(zfb_bind)) {
                        tv_zfb_bind.setText("已绑定");
                        tv_zfb_bind.setTextColor(mContext.getResources().getColor(R.color.public_999));
                    } else {
                        tv_zfb_bind.setText("未绑定");
                        tv_zfb_bind.setTextColor(mContext.getResources().getColor(R.color.public_ff8800));
                    }

                    break;
                case 2:
                    requestBindData();
                    break;
            }

        }
    };

    /*
  * 设置绑定后的颜色
  * */
    private void setBindOkViewColor(String login_ty) {
        if (login_ty.equals("102")) {
            tv_wechat_bind.setText("已绑定");
            tv_wechat_bind.setTextColor(mContext.getResources().getColor(R.color.public_999));
        } else {
            tv_zfb_bind.setText("未绑定");
            tv_zfb_bind.setTextColor(mContext.getResources().getColor(R.color.public_ff8800));
        }
    }

    /*
  * 设置解绑的颜色
  * */
    private void setBindViewColor(int type) {
        if (type == 1) {
            wx_bind = "";
            tv_wechat_bind.setText("未绑定");
            tv_wechat_bind.setTextColor(mContext.getResources().getColor(R.color.public_ff8800));
        } else {
            zfb_bind = "";
            tv_zfb_bind.setText("未绑定");
            tv_zfb_bind.setTextColor(mContext.getResources().getColor(R.color.public_ff8800));
        }
    }

    /**
     * 获取绑定数据
     */
    private void requestBindData() {
        // bind=3 only asks for the current binding state; the listener below reads state, msg,
        // wx_bind and zfb_bind from the response.
        String url = ZiGongConfig.BASEURL_HTTPS + "/login/panda_api_new1/user_third_bind.php";
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("bind", "3"); //3-查询绑定情况,4-解除绑定,5-绑定
        HttpsPostFromServer httpsPost = new HttpsPostFromServer(mContext, url, postParams, true,
                true);
        httpsPost.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int type, String t) {
                try {
                    switch (type) {
                        case 0:
                            try {
                                jsonString = new JSONObject(t);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + jsonString);
                            break;
                        case 1:
                            try {
                                // A "false" state shows the server's msg and leaves ids and labels
                                // untouched. If jsonString is still null here, the call throws and
                                // the outer catch shows the load-failure toast instead.
                                if ("false".equals(jsonString.get("state"))) {
                                    ToastUtil.makeText(mContext, jsonString.get("msg").toString(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // isNull is true for absent keys and JSON null, so only ids the
                                // server actually sends overwrite the fields; otherwise the
                                // previous value stays.
                                if (!jsonString.isNull("wx_bind"))
                                    wx_bind = jsonString.getString("wx_bind").toString();
                                if (!jsonString.isNull("zfb_bind"))
                                    zfb_bind = jsonString.getString("zfb_bind").toString();
                                handler.sendEmptyMessage(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(mContext,
                            mContext.getResources().getString(R.string.app_load_data_fail)
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpsPost.execute();
    }

    @Override
    public void initView() {
        super.initView();
        // These views must be found before any message 1 or click arrives, since both use them
        // without null checks.
        rl_wechat_bind = (RelativeLayout) findViewById(R.id.rl_wechat_bind);
        tv_wechat_bind = (TextView) findViewById(R.id.tv_wechat_bind);
        rl_zfb_bind = (RelativeLayout) findViewById(R.id.rl_zfb_bind);
        tv_zfb_bind = (TextView) findViewById(R.id.tv_zfb_bind);
        wechat_bind_right = (ImageView) findViewById(R.id.wechat_bind_right);
        zfb_bind_right = (ImageView) findViewById(R.id.zfb_bind_right);
        setListener();
    }


    private void setListener() {
        // The activity itself is the listener, so both rows route into onClick below.
        rl_wechat_bind.setOnClickListener(this);
        rl_zfb_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_wechat_bind:
                // The decision uses the shown label rather than wx_bind. Until message 1 has set
                // the text, the row takes the bind branch unless the layout already shows 已绑定.
                String weChatBind = tv_wechat_bind.getText().toString().trim();
                if (TextUtils.isEmpty(weChatBind) || !weChatBind.equals("已绑定")) {
                    // Keeps the login helper in mLoginUtil so onPause can close its popup. The
                    // login result comes back as a WxAccount event, not as a return value.
                    mLoginUtil = LoginOtherUtil.getInstence(context);
                    mLoginUtil.showPopwindow(context);
                    mLoginUtil.weixinLogoin();
                } else {
                    showUnbindDialog(1);
                }
                break;
            case R.id.rl_zfb_bind:
                String ZfbBind = tv_zfb_bind.getText().toString().trim();
                if (TextUtils.isEmpty(ZfbBind) || !ZfbBind.equals("已绑定")) {
                    // zfb sign-in runs only when the zfb app is installed; otherwise a toast asks
                    // the user to install it first and nothing is sent.
                    boolean installZfb = InstallWechatOrZfb.checkAliPayInstalled(context);
                    L.i(TAG,"--->>>installZfb:"+installZfb);
                    if (installZfb) {
                        // Only a helper left from an earlier wx attempt is cleared; removeAccount
                        // is not called when no wx login was started.
                        if(mLoginUtil!=null){
                            mLoginUtil.removeAccount();
                        }
                        ZfbLoginHelper.geZfbSign(context, new ZfbLoginHelper.OnZfbLoginHelper() {
                            @Override
                            public void onFinish(boolean isSuccess, ZfbAccount account) {
                                // A failed sign-in ends silently here; only a success goes on to
                                // the bind request with the zfb account.
                                if (isSuccess) {
                                    checkShortcutLogin(null, account);
                                }
                            }
                        });
                    } else {
                        showToast("请先安装支付宝");
                    }
                } else {
                    showUnbindDialog(2);
                }
                break;
        }
    }

    //微信登录回调
    public void onEventMainThread(WxAccount account) {
        // EventBus calls this on the main thread for each posted WxAccount while registered, and
        // it forwards the account to the bind request as the wx side.
        L.i(TAG,"--->>>onEventMainThread account");
        checkShortcutLogin(account,null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the login popup when the screen leaves the foreground. It is skipped when no wx
        // login was ever started.
        if(this.mLoginUtil!=null){
            mLoginUtil.closePopWindow();
        }
    }

    //第三方快捷登录
    private void checkShortcutLogin(WxAccount wxAccount, ZfbAccount zfbAccount) {
        L.i(TAG,"--->>>checkShortcutLogin start");
        String  loginType=null,openid=null;
        // Callers pass exactly one account. A WxAccount selects zcly 102 with its openid;
        // otherwise 103 with the zfb userid. For example, (null, zfb account with userid u) posts
        // bind=5, zcly=103, third_id=u. Passing two nulls throws here, outside the try below.
        loginType=wxAccount !=null ? "102":"103";
        openid=wxAccount!=null?wxAccount.getOpenid():zfbAccount.getUserid();

        String url = Config.BASEURL_HTTPS + "/login/panda_api_new1/user_third_bind.php";
        Map<String, String> parames = new HashMap<>();
        parames.put("bind", "5");
        parames.put("zcly", loginType);
        parames.put("third_id", openid);
        HttpsPostFromServer httpserver = new HttpsPostFromServer(false, context, url, parames,
                true, "");
        // Final copies so the listener can save the same type and id that were sent.
        final String zcly=loginType;
        final String third_id=openid;
        httpserver.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int code, String t) {
                try {
                    L.i(TAG,"--->>>checkShortcutLogin t:"+t);

                    // Only state 1 is handled. Its text is parsed directly, so this listener does
                    // not use the shared jsonString.
                    if (code == 1) {

                        JSONObject results = new JSONObject(t);
                        // On success the login type and third id are stored in preferences before
                        // the dialog appears, so they persist even if the dialog is cancelled. The
                        // labels refresh only when the dialog's confirm runs requestBindData.
                        if (results.getString("state").equals("true")) {
                            //保存登录的类型
                            SharedPreferencesUtil.saveString("PREF_LOGIN_TYPE",zcly);
                            //保存登录账号
                            SharedPreferencesUtil.saveString("PREF_THIRD_ID",third_id);
                            //弹出绑定登录弹窗
                            BindSuccessCommonDialog.showDialog(context, zcly, new BaseCommonDialog.OnCilckListener() {
                                @Override
                                public void clickCancle() {

                                }

                                @Override
                                public void click() {
                                   requestBindData();
                                }
                            });

                        } else {
                            //登录绑定失败提示
                            String errerMsg = results.getString("msg");
                            // Shows the server's own message and leaves the labels as they were.
                            showToast(errerMsg);
                        }
                    }
                } catch (Exception e) {
                    // Any parse error or missing key ends here with the generic load-failure
                    // toast.
                    ToastUtil.makeText(context, context.getResources().getString
                            (R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

        });
        httpserver.execute();


    }


    /*
    * 显示解除绑定的弹窗
    * */
    private void showUnbindDialog(final int type) {
        // type 1 means wx and any other value means zfb; the same value is passed on to
        // requestUnBindData.
        final BaseCommonDialog dialog = new BaseCommonDialog(mContext, R.style.custom_dialog);
        dialog.setCanceledOnTouchOutside(false);
        String bindApp = type == 1 ? "微信" : "支付宝";
        dialog.setView("是否解除" + bindApp + "绑定?", "解除绑定后将无法使用" + bindApp + "账户登录", "确定", false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCilckListener(new BaseCommonDialog.OnCilckListener() {
            @Override
            public void clickCancle() {
            }

            @Override
            public void click() {
                // Only the confirm button sends the unbind request; cancelling sends nothing.
                requestUnBindData(type);
            }
        });
        dialog.show();
    }

    /**
     * 解除绑定
     */
    private void requestUnBindData(final int type) {
        String url = ZiGongConfig.BASEURL_HTTPS + "/login/panda_api_new1/user_third_bind.php";
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("bind", "4"); //4-解除绑定,
        // Maps type to the zcly code used in checkShortcutLogin: 1 gives 102, anything else 103.
        postParams.put("zcly", type == 1 ? "102" : "103"); //102微信、103支付宝
        String wx_and_zfb_third_id = "";
        // The id sent is the one the last query returned. If that account was never reported, an
        // empty third_id is sent.
        if (type == 1) {
            wx_and_zfb_third_id = !TextUtils.isEmpty(wx_bind) ? wx_bind : "";
        } else {
            wx_and_zfb_third_id = !TextUtils.isEmpty(zfb_bind) ? zfb_bind : "";
        }
        postParams.put("third_id", wx_and_zfb_third_id); //第三方id
        HttpsPostFromServer httpsPost = new HttpsPostFromServer(mContext, url, postParams, true,
                false);
        httpsPost.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int code, String t) {
                try {
                    switch (code) {
                        case 0:
                            try {
                                jsonString = new JSONObject(t);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + jsonString);
                            break;
                        case 1:
                            try {
                                if ("false".equals(jsonString.get("state"))) {
                                    ToastUtil.makeText(mContext, jsonString.get("msg").toString(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // After a successful unbind both stored preference values are
                                // cleared, whichever account was unbound, and message 2 triggers a
                                // fresh query so the labels come from the server.
                                SharedPreferencesUtil.saveString("PREF_LOGIN_TYPE","");
                                SharedPreferencesUtil.saveString("PREF_THIRD_ID","");
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = type;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(mContext,
                            mContext.getResources().getString(R.string.app_load_data_fail)
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpsPost.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus would keep a reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
