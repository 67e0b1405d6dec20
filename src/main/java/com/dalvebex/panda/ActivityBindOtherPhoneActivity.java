/*
 * Lets a user either bind a phone number to a third-party account passed in as a WxAccount or
 * ZfbAccount extra, or change the account's phone number; the ACTION_TYPE extra picks the mode,
 * with "1" for bind and anything else for change. setUrl chooses the code-request URL, the submit
 * URL and the texts for that mode. The send button checks the number and asks for a code, and in
 * change mode it first runs a registration check. The submit button posts the phone and code
 * through HttpsPostFromServer. Binding then shows a success dialog that can log in and move on to
 * SlidingMeanActivity, while changing saves the new number locally and closes the screen.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yb.permissionlib.baseDialog.BaseCommonDialog;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.WxAccount;
import com.dj.zigonglanternfestival.info.ZfbAccount;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.helper.BindSuccessCommonDialog;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.GetRandomNumberUtils;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.utils.MyStack;
import com.dalvebex.panda.utils.SomeMonitorEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定/更换手机号
 */

public class ActivityBindOtherPhoneActivity extends LoginOrRegisterCommonActivity {

    public static final String ACTION_TYPE = "ACTION_TYPE"; // 当前需要执行的操作 绑定手机号:1  更换手机号:2

    public static final String WX_ACCOUNT = "WX_ACCOUNT";

    public static final String ZFB_ACCOUNT = "ZFB_ACCOUNT"; //支付宝信息


    private WxAccount wxAccount; //微信信息

    private ZfbAccount zfbEntity; //支付宝信息

    private LoadingButton btn_login;

    private ImageView img_delete_number;
    /**
     * Updated untrimmed on every edit and trimmed on each send-code click; both submit paths check
     * and send this value instead of reading the field again.
     */
    private String phone; // 用户输入的 手机号
    private TextView textView10;
    /**
     * Submit endpoint for the current mode, set once in setUrl.
     */
    private String requestServerUrl;
    private View view_bind_line;
    private View view_yzm_line;
    private TextView id_bind_phone_content_tv;

    /**
     * Opens the screen in change mode only and adds no account extras, which that mode does not
     * read.
     */
    public static void startUpdatePhoneActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityBindOtherPhoneActivity.class);
        intent.putExtra(ActivityBindOtherPhoneActivity.ACTION_TYPE, "2");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // getData has to run before setUrl, because setUrl branches on actionType.
        getData();
        // setUrl uses btn_login, txt_phone, textView10 and id_bind_phone_content_tv, which are
        // only assigned in initView, so initView has to have run by this point.
        setUrl();
    }

    private void getData() {
        wxAccount = (WxAccount) getIntent().getSerializableExtra(WX_ACCOUNT);
        zfbEntity = (ZfbAccount) getIntent().getSerializableExtra(ZFB_ACCOUNT);

        Bundle bunde = getIntent().getExtras();
        if (bunde != null) {
            // A missing key falls back to "1", which is bind mode; when there are no extras at
            // all, actionType keeps its inherited value.
            actionType = bunde.getString(ACTION_TYPE, "1"); //默认绑定
            L.i(TAG, "--->>>actionType:" + actionType);
        }
    }

    private void setUrl() {
        String sendYzmMessageUrl = "";
        String sendYzmRequestServerUrl = "";
        String sendYzmMessage = "";
        String sendYzmHint = "";
        // Only the exact value "1" binds; any other value, including "2" from
        // startUpdatePhoneActivity, takes the change branch.
        if (actionType.equals("1")) { //绑定手机号
            btn_login.setText("绑定", "绑定中...");
            sendYzmMessageUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/phone_code_new.php"; // 获取验证码接口
            requestServerUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/user_third_bind.php"; // 请求服务器url
            sendYzmMessage = "绑定手机号";
            sendYzmHint = "为了保障您的账户安全，请绑定您的手机号码";
        } else { //更换手机号
            btn_login.setText("更换", "更换中...");
            sendYzmMessageUrl = Config.GH_PHONR_YZM_URL;  // 获取验证码接口
            requestServerUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/set_phone.php"; //更新手机号服务器
            txt_phone.setHint("请输入新手机号");
            sendYzmMessage = "更换手机号";
            sendYzmHint = "为了保障您的账户安全，请输入您绑定的新手机号码";
        }
        setSendYzmUrl(sendYzmMessageUrl);
        textView10.setText(sendYzmMessage);
        id_bind_phone_content_tv.setText(sendYzmHint);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("");
        txt_phone = (EditText) findViewById(R.id.et_bind_phone);
        img_delete_number = (ImageView) findViewById(R.id.img_delete_number);
        btn_send = (Button) findViewById(R.id.tv_send_yzm); // 获取验证码
        txt_yzm = (EditText) findViewById(R.id.et_yzm);
        btn_login = (LoadingButton) findViewById(R.id.btn_login);//确定 绑定/更换 手机号
        // Starts disabled, and no line in this class enables it again; btn_login is later handed
        // to SomeMonitorEditText together with both inputs.
        btn_login.setEnabled(false);
        view_bind_line = findViewById(R.id.view_bind_line);
        view_yzm_line = findViewById(R.id.view_yzm_line);
        textView10 = (TextView) findViewById(R.id.textView10);
        id_bind_phone_content_tv = (TextView) findViewById(R.id.id_bind_phone_content_tv);
        setListener();
    }

    private void setListener() {
        txt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSubmitBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //手机号 edittext  焦点 改变 颜色
        txt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The phone underline takes the highlight colour while the field has focus and
                    // the grey colour otherwise; the code field below does the same.
                    view_bind_line.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                } else {
                    view_bind_line.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });

        //验证码  edittext 焦点 改变颜色
        txt_yzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view_yzm_line.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                } else {
                    view_yzm_line.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });

        //获取验证码监听
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = txt_phone.getText().toString().trim();

                // If checkPhone fails, nothing is changed and no code is requested.
                if (!checkPhone(phone)) {
                    return;
                }
                if (actionType.equals("1")) { //绑定
                    // Bind mode asks for the code at once, passing uiHandler along, and disables
                    // the button under a fetching label.
                    GetRandomNumberUtils.GetRandomNumber(context, uiHandler);
                    btn_send.setText("获取中...");
                    btn_send.setClickable(false);
                } else {
                    // In change mode the code is requested only later, in
                    // checkPhoneRegisterFinish, and the button is not relabelled or disabled here.
                    isPhoneRegister(phone);//检验该号码是否已经注册
                }
            }
        });

        //清空
        img_delete_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_phone.setText("");
            }
        });


        //登录按钮监听
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定微信or支付宝
                if (actionType.equals("1")) {
                    requestBind();
                } else { //更换手机号
                    requestUpdatePhone();
                }
            }
        });

        SomeMonitorEditText sme = new SomeMonitorEditText();
        sme.SetMonitorEditText(btn_login, txt_phone, txt_yzm);
    }

    @Override
    protected void checkPhoneRegisterFinish(JSONObject jObject) {
        super.checkPhoneRegisterFinish(jObject);
        try {
            // Comparing the toString of state matches both a JSON boolean false and the string
            // "false"; a missing state key throws and is only logged.
            if ("false".equals(jObject.get("state").toString())) {
                // A refusal that carries no msg returns without any feedback.
                if (jObject.isNull("msg")) {
                    return;
                }
                showToast(jObject.getString("msg"));
            } else {
                // Any state other than false counts as allowed and requests the code, as bind mode
                // does directly.
                GetRandomNumberUtils.GetRandomNumber(context, uiHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setSubmitBtnState() {
        // Despite its name, this method only refreshes phone and shows the clear icon when the
        // text is non-empty.
        phone = txt_phone.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            img_delete_number.setVisibility(View.VISIBLE);
        } else {
            img_delete_number.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定手机号
     */
    private void requestBind() {
        String yzm = txt_yzm.getText().toString().trim();
        // phone is not read from the field again here, so the number checked is the one from the
        // last edit or send click.
        if (!checkPhone(phone)) {
            return;
        }
        if (!checkYzm(yzm)) {
            return;
        }
        // Only whether wxAccount is present picks the source; when it is null every value is read
        // from zfbEntity, so one of the two extras has to be present.
        String zcly = wxAccount != null ? "102" : "103"; // 102:微信 103:支付宝
        String third_id = wxAccount != null ? wxAccount.getOpenid() : zfbEntity.getUserid(); //微信openid/支付宝userid
        String nicheng = wxAccount != null ? wxAccount.getNicheng() : zfbEntity.getName();
        String tx = wxAccount != null ? wxAccount.getTx() : zfbEntity.getAvatar();
        L.i(TAG, "--->>>checkShortcutLogin start zcly:" + zcly + ",third_id:" + third_id + ",nicheng:" + nicheng + ",tx:" + tx + ",phone:" + phone);
        btn_login.start();

        // These final copies are used by the nested dialog and LoginUtil listeners after this
        // method returns.
        final String finalZcly = zcly;
        final String finalThird_id = third_id;
        Map<String, String> params = new HashMap<String, String>();
        // bind is always "2" for requests from this screen.
        params.put("bind", "2");
        params.put("zcly", finalZcly);
        params.put("third_id", finalThird_id);
        params.put("phone", phone);
        params.put("code", yzm);
        params.put("nicheng", nicheng);
        params.put("tx", tx);

        HttpsPostFromServer verCodePost = new HttpsPostFromServer(false, context, requestServerUrl, params, false, "");
        verCodePost.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String json) {
                try {
                    L.i(TAG, "--->>>checkShortcutLogin t:" + json);
                    // State 1 carries a response body to parse; state 2 only ends the loading
                    // indicator.
                    switch (state) {
                        case 1:
                            // The button stops before parsing, so a malformed body still ends the
                            // loading state before the catch shows the generic failure toast.
                            btn_login.stop();

                            JSONObject jObject = new JSONObject(json);
                            if (jObject.getString("state").equals("true")) {
                                // Login does not start automatically after a successful bind: it
                                // begins only when the dialog is confirmed, and cancel does
                                // nothing.
                                BindSuccessCommonDialog.showDialog(context, finalZcly, new BaseCommonDialog.OnCilckListener() {
                                    @Override
                                    public void click() {
                                        // The same button is relabelled and reused as the login
                                        // progress indicator.
                                        btn_login.setText("登录", "登录中...");
                                        btn_login.start();
                                        // Login reuses the zcly and third_id that were just bound
                                        // and passes empty strings for the first two arguments.
                                        LoginUtil.login(context, "", "", new LoginUtil.LoginBackListener() {
                                            @Override
                                            public void suc() {
                                                btn_login.stop();
                                                startNextActivity();
                                            }

                                            @Override
                                            public void faild(LoginUtil.FAILD_TYPE faild_type, final String msg) {
                                                btn_login.stop();
                                                if (!TextUtils.isEmpty(msg)) {
                                                    // The toast is posted through runOnUiThread, so it
                                                    // shows on the main thread whichever thread calls
                                                    // faild; btn_login.stop above is called directly.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            }
                                        }, finalZcly, finalThird_id);
                                    }

                                    @Override
                                    public void clickCancle() {

                                    }
                                });
                            } else {
                                String msg = jObject.getString("msg");
                                showToast(msg);
                            }
                            break;
                        case 2:
                            btn_login.stop();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(context.getResources().getString(R.string.app_load_data_fail));
                }
            }
        });

        verCodePost.execute();
    }

    /**
     * 更新手机号
     */
    private void requestUpdatePhone() {
        String yzm = txt_yzm.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        if (!checkYzm(yzm)) {
            return;
        }
        //获取 panda phone
        String panda_phone = SharedPreferencesUtil.getString("WEIBO_USER_PHONE");
        // The number stored under WEIBO_USER_PHONE is sent as the current phone, and the typed
        // number is sent as set_phone.
        btn_login.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("panda_phone", panda_phone);
        params.put("set_phone", phone);
        params.put("code", yzm);
        L.i(TAG, "--->>>requestUpdatePhone panda_phone:" + panda_phone + ",set_phone:" + phone);
        HttpsPostFromServer verCodePost = new HttpsPostFromServer(false, context, requestServerUrl, params, false, "");
        verCodePost.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String json) {
                try {
                    L.i(TAG, "--->>>checkShortcutLogin t:" + json);
                    switch (state) {
                        case 1:
                            btn_login.stop();

                            JSONObject jObject = new JSONObject(json);
                            // On success the new number replaces the stored one, so the next
                            // change from this device sends it as panda_phone; then the screen
                            // closes.
                            if (jObject.getString("state").equals("true")) {
                                //保存该手机号
                                SharedPreferencesUtil.saveString("WEIBO_USER_PHONE", phone);
                                showToast("修改成功");
                                finish();
                            } else {
                                String msg = jObject.getString("msg");
                                showToast(msg);
                            }
                            break;
                        case 2:
                            btn_login.stop();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(context.getResources().getString(R.string.app_load_data_fail));
                }
            }
        });

        verCodePost.execute();
    }

    /**
     * 跳转到下一个Activity
     */
    private void startNextActivity() {
        // All of this screen's extras, including the account and ACTION_TYPE, are copied into the
        // intent for SlidingMeanActivity.
        Intent intent = new Intent(this, SlidingMeanActivity.class);
        Bundle bunde = this.getIntent().getExtras();
        intent.putExtras(bunde);
        startActivity(intent);
        finish();
        // This screen has already called finish before MyStack.destoryAllActivity runs.
        MyStack.destoryAllActivity();

    }

}
