/*
 * Runs the account login screen: phone-and-password login plus WeChat and Alipay sign-in, all
 * gated on the agreement checkbox. initView wires the widgets, and the login button calls
 * commonLogin, which validates the fields, hashes the password and calls LoginUtil.login. A WeChat
 * result arrives as an EventBus WxAccount event, and an Alipay result arrives through the
 * ZfbLoginHelper callback; both go to checkShortcutLogin. checkShortcutLogin asks the server about
 * binding and then either opens the bind-phone screen or calls commonLogin in third-party mode. On
 * success, startNextActivity picks its target from the extras that getData stored in the fields
 * bun, clsString and pushType.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.ali.login.ZfbLoginHelper;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.WxAccount;
import com.dj.zigonglanternfestival.info.ZfbAccount;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LoginOtherUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.utils.MyStack;
import com.dalvebex.panda.utils.SHA256;
import com.dalvebex.panda.utils.SomeMonitorEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered in MyStack and subscribed to EventBus from onCreate until onDestroy, so that
 * WxAccount events reach onEventMainThread only while the screen exists.
 */
public class LoginPanDaAccountActivity extends TCaptchaActivity {
    private static final String TAG = LoginPanDaAccountActivity.class.getSimpleName();
    private RelativeLayout navigation_back_rl;

    /**
     * True while the password field masks its text; each tap on img_yj flips it and swaps the icon
     * to match.
     */
    boolean isHide = true;

    private ImageView img_yj;
    private EditText txt_phone;
    private ImageView img_delete_number;
    private EditText txt_pwd_login;
    private LoadingButton btn_login;
    private LinearLayout ll_wechat_zfb;
    private TextView txt3, txt4;

    /**
     * One Intent is shared by the forgot-password, register and post-login navigation, so extras
     * put on it by one of them stay on it for the next; getData replaces it.
     */
    private Intent intent;

    /**
     * Stays null until the WeChat option is tapped, which is why the Alipay click and onPause
     * check it before use.
     */
    private LoginOtherUtil mLoginUtil;

    /**
     * For phone login, pwd holds the SHA256 hash of the trimmed passWord. For third-party login,
     * all three hold empty strings.
     */
    private String username;
    private String pwd;
    private String passWord;

    private Context mContext;
    private Bundle bun;
    private CheckBox img_argee_cb;
    private TextView tv_user_agreement;
    private View ll_yj;
    private View ll_wechat_login;
    private View ll_zfb_login;
    private View view_phone_line, view_pass_line;
    /**
     * Fully qualified class name from the "nextActivity" extra; when it is null, startNextActivity
     * opens SlidingMeanActivity.
     */
    private String clsString = null;
    /**
     * Holds the "home_key_by_push" extra; only the value "1" is forwarded to SlidingMeanActivity.
     */
    private String pushType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with MyStack.remove in onDestroy under the same simple-name key.
        MyStack.put(LoginPanDaAccountActivity.class.getSimpleName(), this);
        // Without this registration, onEventMainThread never receives the WxAccount posted after
        // WeChat sign-in; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.userlogin_new_account);

        // getData is also called from onNewIntent, so a reused instance picks up the newer extras.
        getData();
    }

    private void getData() {
        intent = new Intent();
        clsString = getIntent().getStringExtra("nextActivity");
        bun = getIntent().getExtras();
        pushType = getIntent().getStringExtra("home_key_by_push");
    }

    @Override
    public void initView() {
        super.initView();

        hideNavigation();
        ll_wechat_zfb = (LinearLayout) findViewById(R.id.ll_wechat_zfb);

        txt_phone = (EditText) findViewById(R.id.txt_phone_login);

        txt_pwd_login = (EditText) findViewById(R.id.txt_pwd_login);

        img_argee_cb = (CheckBox) findViewById(R.id.img_argee_cb);
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);

        ((ImageView) findViewById(R.id.navigation_back_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login = (LoadingButton) findViewById(R.id.btn_login);
        btn_login.setText("登录", "登录中...");
        // Starts disabled; SomeMonitorEditText is handed this button together with both input
        // fields at the end of initView.
        btn_login.setEnabled(false);
        ll_yj = findViewById(R.id.ll_yj);
        view_phone_line = findViewById(R.id.view_phone_line);
        view_pass_line = findViewById(R.id.view_pass_line);
        ll_wechat_login = findViewById(R.id.ll_wechat_login);
        ll_zfb_login = findViewById(R.id.ll_zfb_login);

        img_yj = (ImageView) findViewById(R.id.img_yj);
        img_delete_number = (ImageView) findViewById(R.id.img_delete_number);

        txt3 = (TextView) findViewById(R.id.txt3);
        txt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the register link, this one does not add bun, though extras left on the
                // shared intent still travel with it.
                intent.setClass(LoginPanDaAccountActivity.this, ForgetPasswordActivity.class);
                LoginPanDaAccountActivity.this.startActivity(intent);
            }
        });

        txt4 = (TextView) findViewById(R.id.txt4);
        txt4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent.setClass(LoginPanDaAccountActivity.this, RegisterUserActivity.class);
                // Forwarding the launch extras lets the register flow carry the same routing data,
                // such as "nextActivity".
                if (bun != null) {
                    intent.putExtras(bun);
                    L.i(TAG, "--->>>clsString1 BROWSABLE_GG_LIST:" + bun.getString("BROWSABLE_GG_LIST_KEY"));
                }

                LoginPanDaAccountActivity.this.startActivity(intent);
            }
        });
        txt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDeleteImgState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Highlights the underline under the phone field while it has focus and greys it
        // otherwise; the password field repeats this below.
        txt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view_phone_line.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                } else {
                    view_phone_line.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });

        txt_pwd_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view_pass_line.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                } else {
                    view_pass_line.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone login passes "1" as zcly with an empty third_id; isThirdParty false makes
                // commonLogin read and check both fields.
                commonLogin(false, "1", "");
            }
        });

        img_yj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isHide) {
                    img_yj.setImageResource(R.drawable.ic_mi_kj);
                    txt_pwd_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    img_yj.setImageResource(R.drawable.ic_mi_kbj);
                    txt_pwd_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the current text.
                txt_pwd_login.setSelection(txt_pwd_login.getText().toString().length());
                isHide = !isHide;

            }
        });

        ll_wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement must be accepted before the WeChat helper is created or its popup
                // shown.
                if (!img_argee_cb.isChecked()) {
                    showToast("请阅读《用户服务协议》《隐私政策》，并勾选");
                    return;
                }
                mLoginUtil = LoginOtherUtil.getInstence(context);
                mLoginUtil.showPopwindow(context);
                mLoginUtil.weixinLogoin();
            }
        });

        ll_zfb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!img_argee_cb.isChecked()) {
                    showToast("请阅读《用户服务协议》《隐私政策》，并勾选");
                    return;
                }
                // Clears any WeChat helper state before the Alipay flow starts, but only if the
                // WeChat option was used earlier.
                if (mLoginUtil != null) {
                    mLoginUtil.removeAccount();
                }
                ZfbLoginHelper.geZfbSign(context, new ZfbLoginHelper.OnZfbLoginHelper() {
                    @Override
                    public void onFinish(boolean success, ZfbAccount account) {
                        // Only a successful Alipay sign-in continues to the bind check, with the
                        // WeChat argument set to null.
                        if (success) {
                            checkShortcutLogin(null, account);
                        }
                    }
                });
            }
        });

        img_delete_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_phone.setText("");
            }
        });

        new SomeMonitorEditText().SetMonitorEditText(btn_login, txt_phone, txt_pwd_login);
        setAgreementText();
    }

    public void setAgreementText() {
        // The span offsets are character indices into this literal. 7 to 15 covers 《用户服务协议》
        // (indices 7 to 14), and 16 to 22 covers 《隐私政策》 (indices 16 to 21, the end of the
        // 22-character string). Any edit to the text needs the offsets updated to match.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户服务协议》及《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {//设置某段文字可点击
            @Override
            public void onClick(View view) {
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.XM_USER_AGREEMENT_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange));
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {//设置某段文字可点击
            @Override
            public void onClick(View view) {
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.XM_PRIVACY_POLICY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_agreement.setHighlightColor(0);//选中色透明
        tv_user_agreement.setText(spannableString);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the WeChat popup when the screen leaves the foreground.
        if (mLoginUtil != null) {
            mLoginUtil.closePopWindow();
        }
    }

    /**
     * EventBus 2 finds this handler by its onEventMainThread name and WxAccount parameter and runs
     * it on the main thread.
     */
    public void onEventMainThread(WxAccount account) {
        L.i(TAG, "--->>>onEventMainThread account");
        checkShortcutLogin(account, null);
    }

    // 查询第三方账号绑定状况，按结果跳绑定手机页面或直接登录
    private void checkShortcutLogin(final WxAccount wxAccount, final ZfbAccount zfbEntity) {
        L.i(TAG, "--->>>checkShortcutLogin start");
        // 微信-102 支付宝-103
        final String zcly = wxAccount != null ? "102" : "103";
        // Callers always pass exactly one non-null account. WeChat sends its openid, Alipay its
        // userid, and a call with both null would throw here.
        final String third_id = wxAccount != null ? wxAccount.getOpenid() : zfbEntity.getUserid();
        String third_bind_url = Config.BASEURL_HTTPS + "/login/panda_api_new1/user_third_bind.php";
        Map<String, String> map = new HashMap<String, String>();
        map.put("bind", "1");
        map.put("zcly", zcly);
        map.put("third_id", third_id);

        HttpsPostFromServer httpsPostFromServer = new HttpsPostFromServer(false, context, third_bind_url, map, true, "");
        httpsPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                try {
                    L.i(TAG, "--->>>checkShortcutLogin t:" + json);
                    // Only state == 1 is handled. Any other state returns without feedback.
                    if (state == 1) {
                        JSONObject jsonObject = new JSONObject(json);
                        String userBindState = jsonObject.getString("state");
                        // A "state" of "true" opens the bind-phone screen with both account
                        // extras, one of them null, plus the original launch extras. Any other
                        // value logs in directly through commonLogin. A missing "state" key or bad
                        // JSON throws, and the catch below shows the load-failure toast.
                        if (userBindState.equals("true")) {
                            Intent intent = new Intent(LoginPanDaAccountActivity.this, ActivityBindOtherPhoneActivity.class);
                            intent.putExtra("WX_ACCOUNT", wxAccount);
                            intent.putExtra("ZFB_ACCOUNT", zfbEntity);
                            if (bun != null) {
                                intent.putExtras(bun);
                                L.i(TAG, "--->>>clsString1 BROWSABLE_GG_LIST:" + bun.getString("BROWSABLE_GG_LIST_KEY"));
                            }
                            startActivity(intent);
                        } else {
                            // Third-party login still passes through the agreement check inside
                            // commonLogin, and then sends zcly and third_id instead of a phone
                            // number and password.
                            commonLogin(true, zcly, third_id);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        httpsPostFromServer.execute();
    }

    // 设置清除图片
    private void setDeleteImgState() {
        L.i(TAG, "--->>>setDeleteImgState");
        String phoneContent = txt_phone.getText().toString();
        // The clear icon shows only while the phone field has text, so emptying the field also
        // hides the icon.
        if (!TextUtils.isEmpty(phoneContent)) {
            img_delete_number.setVisibility(View.VISIBLE);
        } else {
            img_delete_number.setVisibility(View.GONE);
        }
    }

    private void commonLogin(boolean isThirdParty, String zcly, String third_id) {
        // This check is repeated here because commonLogin is reached both from the button and from
        // the bind check.
        if (!img_argee_cb.isChecked()) {
            showToast("请阅读《用户服务协议》《隐私政策》，并勾选");
            return;
        }
        if (!isThirdParty) {
            username = txt_phone.getText().toString().trim();
            passWord = txt_pwd_login.getText().toString().trim();
            // The hash is taken of the trimmed text. For example, " abc " and "abc" produce the
            // same pwd, and only the hash is passed to LoginUtil.
            pwd = SHA256.Encrypt(passWord, null);
            // If either check fails, the method returns before the button starts loading, so no
            // request is sent.
            if (!checkPhoneOrYjh(username)) {
                return;
            }
            if (!checkPassWord(passWord)) {
                return;
            }
        } else {
            username = "";
            passWord = "";
            pwd = "";
        }
        // start and stop bracket the request; the success and failure callbacks both call stop.
        btn_login.start();
        LoginUtil.login(mContext, username, pwd, new LoginUtil.LoginBackListener() {
            @Override
            public void suc() {
                btn_login.stop();
                startNextActivity();
            }

            @Override
            public void faild(LoginUtil.FAILD_TYPE type, final String msg) {
                btn_login.stop();
                // An empty message shows nothing. A non-empty one is posted with runOnUiThread so
                // the toast appears on the main thread whichever thread delivers the callback.
                if (!TextUtils.isEmpty(msg)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        }, zcly, third_id);
    }

    private void startNextActivity() {
        Class cls;
        L.i(TAG, "--->>>clsString1:" + clsString);
        // The launch extras are copied onto the shared intent, so the target screen receives the
        // same bundle this screen was opened with.
        if (bun != null) {
            intent.putExtras(bun);
            L.i(TAG, "--->>>clsString1 BROWSABLE_GG_LIST:" + bun.getString("BROWSABLE_GG_LIST_KEY"));
        }
        if (clsString != null) {
            try {
                // If the class named in "nextActivity" cannot be loaded, for example a name that
                // no longer exists, navigation falls back to SlidingMeanActivity with the same
                // extras.
                cls = Class.forName(clsString);
            } catch (ClassNotFoundException e) {
                cls = SlidingMeanActivity.class;
            }
            intent.setClass(this, cls);
            this.startActivity(intent);
        } else {
            intent.setClass(this, SlidingMeanActivity.class);
            // The push flag is only added on the default route, not when "nextActivity" names a
            // target.
            if (!TextUtils.isEmpty(pushType) && pushType.equals("1")) {
                intent.putExtra("home_key_by_push", "1");
            }
            startActivity(intent);
        }

        // destoryAllActivity runs after the next screen has been started.
        MyStack.destoryAllActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the "login" preference is false, Back sends the user to the launcher instead of
        // closing this screen, and returning true consumes the key. Otherwise the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && !SharedPreferencesUtil.getBoolean("login")) {
            Intent home = new Intent(Intent.ACTION_MAIN);

            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay in onDestroy to balance the register in onCreate; otherwise EventBus would
        // keep a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        MyStack.remove(LoginPanDaAccountActivity.class.getSimpleName());
    }

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before getData, because getData reads getIntent() and would
        // otherwise see the old extras.
        setIntent(intent);
        getData();
    }
}
