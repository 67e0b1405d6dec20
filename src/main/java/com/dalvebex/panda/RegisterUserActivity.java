/*
 * Registration screen that takes a phone number, an SMS code and a password typed twice, posts
 * them to the sign_up endpoint and, if the server accepts, logs in with the same phone and hashed
 * password. The network callback runs in numbered states: state 0 parses the reply into jsonString
 * and state 1 reads it, so state 1 depends on state 0 having run first. After login succeeds, the
 * launch extras held in bun decide the next screen. If they carry a non-empty
 * BROWSABLE_GG_LIST_KEY they are forwarded to SlidingMeanActivity; otherwise a dialog offers the
 * profile screen or the chat fragment. The shared intent field is reused for whichever screen
 * opens.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dalvebex.panda.advertisement.jump.GetPushMessage;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.slidingmean.fragment.MutualChatChannelFragment;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.sms.SMSObserver;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.GetRandomNumberUtils;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.utils.MyStack;
import com.dalvebex.panda.utils.SHA256;
import com.dalvebex.panda.utils.SomeMonitorEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterUserActivity extends LoginOrRegisterCommonActivity implements View.OnClickListener{
    /**
     * Log tag built from the runtime class name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getName();
    private CheckBox img_argee_cb;
    private Context mContext;
    private SMSObserver s;
    private LoadingButton btn_register;
    /**
     * Parsed sign_up reply, written in callback state 0 and read in state 1; it keeps the previous
     * value if a later parse fails.
     */
    private JSONObject jsonString;
    /**
     * Endpoint that RegisterUser posts the registration form to.
     */
    private String zcUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/sign_up.php";
    private String getRandomUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/get_rand.php";

    /**
     * Created once in initView and reused by startNextActivity and both dialog buttons; each sets
     * its own target class on this same object.
     */
    private Intent intent;
    private ImageButton quit_car_acceptance_form;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    /**
     * Extras of the launching intent, or null when it was started without any; read after login to
     * pick the next screen.
     */
    private Bundle bun;
    /**
     * Underline strips under the four inputs, recolored orange on focus and grey on blur by the
     * listeners in setLisntener.
     */
    private View view_phone;
    private View view_yzm;
    private View view_pwd;
    private View view_pwd_again;


    private EditText txt_pwd1;
    private EditText txt_pwd;
    private TextView tv_registor_user_agreement;//用户协议
    private LinearLayout ll_mm_look;
    private LinearLayout ll_again_look;
    private ImageView img_mm_look;
    private ImageView img_again_look;

    /**
     * True while the first password field shows plain text; each tap on its eye area flips it.
     */
    private boolean miIsShow = false;
    private boolean againIsShow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById lookup in initView can find the views.
        setContentView(R.layout.userregister);
        getData();

    }


    private void getData(){
        // getExtras returns null when the intent has no extras, so every reader of bun checks for
        // null.
        bun = getIntent().getExtras();


    }

    @Override
    public void initView() {
        // The parent runs its own setup first; fields such as btn_send, txt_phone, txt_yzm and
        // img_delete_number are declared there and assigned below.
        super.initView();
        setTitle("");
        ll_mm_look = (LinearLayout) findViewById(R.id.ll_mm_look);
        img_mm_look = (ImageView) findViewById(R.id.img_mm_look);
        ll_again_look = (LinearLayout) findViewById(R.id.ll_again_look);
        img_again_look = (ImageView) findViewById(R.id.img_again_look);
        img_argee_cb = (CheckBox) findViewById(R.id.img_argee_cb);
        view_phone = findViewById(R.id.view_phone);
        view_yzm = findViewById(R.id.view_yzm);
        view_pwd = findViewById(R.id.view_pwd);
        view_pwd_again = findViewById(R.id.view_pwd_again);
        quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
        btn_register = (LoadingButton)findViewById(R.id.btn_register);//注册登录按钮
        // Gives the button its normal text and the text for the registering state.
        btn_register.setText(getString(R.string.register),getString(R.string.immediately_registering));
        // Starts disabled; the button goes to SomeMonitorEditText together with the four inputs at
        // the end of setLisntener.
        btn_register.setEnabled(false);
        btn_send = (Button) findViewById(R.id.btn_send);//发送验证码按钮
        txt_phone = (EditText) findViewById(R.id.txt_phone);
        img_delete_number = (ImageView) findViewById(R.id.img_delete_number);
        txt_pwd = (EditText) findViewById(R.id.txt_pwd);//输入密码1
        txt_pwd1 = (EditText) findViewById(R.id.txt_pwd1);//确认密码
        txt_yzm = (EditText) findViewById(R.id.txt_yzm);
        tv_registor_user_agreement = (TextView) findViewById(R.id.tv_registor_user_agreement);

        quit_car_acceptance_form.setOnClickListener(this);//退出注册页面
        btn_register.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        intent = new Intent();
        mContext = this;
        mPrefs = getSharedPreferences("Panda_DATA", Activity.MODE_PRIVATE);//这里获取数据文件
        mEditor = mPrefs.edit();
        // Hands the verification-code field to the SMS intercept helper.
        Util.regisetSmsIntercept(mContext, txt_yzm);
        // Registers this screen in MyStack under its simple class name; every success path
        // finishes and then calls MyStack.destoryAllActivity.
        MyStack.put(RegisterUserActivity.class.getSimpleName(),this);
        // The agreement text and the listeners are set up last, after every view they touch has
        // been looked up.
        setAgreementText();
        setLisntener();
    }

    private void setDeleteImgState(){
        L.i(TAG, "--->>>setDeleteImgState");
        // The clear icon shows only while the phone field has text; an empty field hides it with
        // GONE, so it takes no space.
        if(!TextUtils.isEmpty(txt_phone.getText().toString())){
            img_delete_number.setVisibility(View.VISIBLE);
        }else{
            img_delete_number.setVisibility(View.GONE);
        }
    }

    public void setAgreementText(){
        String agreementText = "我已阅读并同意《用户服务协议》及《隐私政策》";
        SpannableString spannableStringFont3 = new SpannableString(agreementText);
        // Worked example: 我已阅读并同意 uses indices 0–6, and 《用户服务协议》 is 8 characters at indices 7–14,
        // so the span runs from 7 to an exclusive end of 15.
        spannableStringFont3.setSpan(new ClickableSpan() {
            
            @Override
            public void onClick(View widget) {
                // Uses the parent's context field rather than mContext to open the agreement page
                // in the shared web view screen.
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.XM_USER_AGREEMENT_URL);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange));//设置字体颜色
                ds.setUnderlineText(false); // 去掉下换线
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//用户协议
        
        // Index 15 is 及, so this span starts at 16. 《隐私政策》 is 6 chars (16–21), giving an exclusive
        // end of 22, the length of agreementText.
        spannableStringFont3.setSpan(new ClickableSpan() {
            
            @Override
            public void onClick(View widget) {
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.XM_PRIVACY_POLICY_URL);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange));//设置字体颜色
                ds.setUnderlineText(false); // 去掉下换线
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//隐私政策
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would respond.
        tv_registor_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());//启动Url的访问能力
        // Stops the pressed link from drawing the default highlight behind the tapped text.
        tv_registor_user_agreement.setHighlightColor(Color.TRANSPARENT);//去除系统默认的背景色
        tv_registor_user_agreement.setText(spannableStringFont3); 
    }

    private void setLisntener(){
        ll_mm_look.setOnClickListener(this);
        ll_again_look.setOnClickListener(this);
        // Clearing the text fires the TextWatcher below, which then hides this icon again.
        img_delete_number.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                txt_phone.setText("");
            }
        });

        // Only onTextChanged matters here; it updates the clear icon on every edit, including the
        // programmatic clear above.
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
        txt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view_phone.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                }else{
                    view_phone.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });
        txt_yzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view_yzm.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                }else{
                    view_yzm.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });
        txt_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view_pwd.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                }else{
                    view_pwd.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });
        txt_pwd1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view_pwd_again.setBackgroundColor(getResources().getColor(R.color.public_ff8800));
                }else{
                    view_pwd_again.setBackgroundColor(getResources().getColor(R.color.public_ddd));
                }
            }
        });
        // Gives the register button and all four inputs to SomeMonitorEditText.
        new SomeMonitorEditText().SetMonitorEditText(btn_register, txt_phone, txt_yzm, txt_pwd, txt_pwd1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register://注册并登录
                RegisterUser();
                break;
            case R.id.btn_send:
                // The code request goes out only for a phone that passes checkPhone; the button
                // then reads 获取中... and stops taking taps so one tap cannot send several requests.
                if(!checkPhone(txt_phone.getText().toString().trim())) return;
                //发送验证码短信
                GetRandomNumberUtils.GetRandomNumber(mContext, uiHandler);
                btn_send.setText("获取中...");
                btn_send.setClickable(false);
                break;
            case R.id.ll_mm_look:
                //点击眼睛可以查看密码
                if(miIsShow){
                    img_mm_look.setImageResource(R.drawable.ic_mi_kbj);
                    txt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    txt_pwd.setSelection(txt_pwd.getText().toString().length());
                }else {
                    img_mm_look.setImageResource(R.drawable.ic_mi_kj);
                    txt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_pwd.setSelection(txt_pwd.getText().toString().length());
                }
                miIsShow = !miIsShow;
                break;
            case R.id.ll_again_look:
                // Same toggle as above, applied to the confirmation field and its own flag.
                if(againIsShow){
                    img_again_look.setImageResource(R.drawable.ic_mi_kbj);
                    txt_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    txt_pwd1.setSelection(txt_pwd1.getText().toString().length());
                }else {
                    img_again_look.setImageResource(R.drawable.ic_mi_kj);
                    txt_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_pwd1.setSelection(txt_pwd1.getText().toString().length());
                }
                againIsShow = !againIsShow;
                break;
            case R.id.quit_car_acceptance_form://结束注册页面
                this.finish();
                break;
            case R.id.tv_registor_privacy_policy://隐私政策
                BaseWebViewUtils.startBaseWebViewActivity(this, Config.XM_USER_AGREEMENT_URL);
            case R.id.tv_registor_user_agreement://用户协议
                BaseWebViewUtils.startBaseWebViewActivity(this, Config.XM_PRIVACY_POLICY_URL);
                break;
            default:
                break;
        }
    }

    /**
     * 开始注册 注册成功之后，自动登录
     */
    private void RegisterUser() {
        // All four values are trimmed, so spaces at either end of a password are dropped before it
        // is checked and hashed.
        String phone = txt_phone.getText().toString().trim();
        String pwd = txt_pwd.getText().toString().trim();
        String pwdAgain = txt_pwd1.getText().toString().trim();
        String yzm = txt_yzm.getText().toString().trim();
        // Checks run in screen order and stop at the first failure, so only one problem is
        // reported per tap.
        if(!checkPhone(phone)) return;
        if(!checkYzm(yzm)) return;
        if(!checkPassWord(pwd)) return;
        if(!checkConfirmPassWord(pwdAgain)) return;

        // Compared only after both passwords pass their own checks; for example, "abc123" and
        // "abc124" both pass the checks but stop here.
        if (! pwdAgain.equals(pwd)) {
            ToastUtil.makeText(mContext, "两次输入密码不一致！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The agreement box is checked last, so a user sees field errors before the agreement
        // reminder.
        if(!img_argee_cb.isChecked()){
            showToast("请阅读《用户服务协议》《隐私政策》，并勾选");
            return;
        }
        // Hashing comes after validation, so the checks above see the plain text and only the
        // SHA256.Encrypt output is sent.
        pwd = SHA256.Encrypt(pwd, null);
        // Puts the button into its busy state; it is stopped in state 2, in state 1 when the
        // server rejects, and in MyAlertDialog.
        btn_register.start();
        String pushId = SharedPreferencesUtil.getString("baidu_uid");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("panda_phone", phone);
        params.put("panda_pass", pwd);
        params.put("code", yzm);
        params.put("areaid", "3");
        String JD = SharedPreferencesUtil.getString("longitude", "");
        String WD = SharedPreferencesUtil.getString("latitude", "");
        params.put("JD", JD);
        params.put("WD", WD);
        String desc = SharedPreferencesUtil.getString("desc", "");
        params.put("address", desc);
        // Joins province, city and district with commas even when some are empty; for example
        // province A, city B and no district give "A,B,".
        String regionStr = SharedPreferencesUtil.getString("province", "") + "," + SharedPreferencesUtil.getString("city", "") + "," + SharedPreferencesUtil.getString("district", "");
        params.put("region", regionStr);
        params.put("source", "0");
        params.put("push_id", pushId);
        params.put("device", "1");
        params.put("id_type", "1");
        params.put("djkey",Utils.getDjkey());
        Log.d(TAG, "JD:" + JD);
        Log.d(TAG, "WD:" + WD);
        Log.d(TAG, "desc:" + desc);
        Log.d(TAG, "region:" + regionStr);
        String urlString = zcUrl;
        Log.e(TAG, "urlString=====" + urlString);
        // Builds the POST with the form map; the listener has to be attached before execute is
        // called.
        HttpsPostFromServer vcode = new HttpsPostFromServer(false, mContext, urlString, params);
        vcode.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String result) {
                try {
                    switch (state) {
                        case 0:
                            try {
                                jsonString = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + jsonString);
                            break;
                        case 1:
                            try {
                                // Only the string "false" in the state field counts as a
                                // rejection; it shows the server's msg and re-enables the button.
                                // Any other value goes on to login.
                                if ("false".equals(jsonString.get("state"))) {
                                    ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    btn_register.stop();
                                } else {
                                    //登录
                                    login();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            btn_register.stop();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // If state 1 throws, for example because jsonString is still null after a
                    // failed first parse, the outer catch shows the generic load-failure toast
                    // instead.
                    ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                }

            }
        });
        vcode.execute();
    }

    /**
     * 用户登陆方法
     */
    private void login() {
        // Reads the fields again rather than reusing RegisterUser's locals, and hashes the
        // password the same way, so login sends the value registration stored.
        String phone = txt_phone.getText().toString().trim();
        String pwd = SHA256.Encrypt(txt_pwd.getText().toString().trim(), null);
        if(!checkPhone(phone)) return;
        if(!checkPassWord(pwd)) return;
        LoginUtil.login(mContext, phone, pwd, new LoginUtil.LoginBackListener() {
            @Override
            public void suc() {
                // The login reply can arrive after the user has left, so navigation runs only
                // while this activity is not finishing.
                if(mContext != null && !((Activity)mContext).isFinishing()){
                    getBaiduPushMessage();
                    if(isJumpOtherActivity()){
                        L.i(TAG, "--->>>isJumpOtherActivity 00:");
                        startNextActivity();
                    }else{
                        L.i(TAG, "--->>>isJumpOtherActivity 11:");
                        MyAlertDialog();
                    }
                }
            }

            @Override
            public void faild(LoginUtil.FAILD_TYPE type, String desc) {

            }
        });
    }

    /**
     * Returns true only when the launch extras exist and hold a non-empty BROWSABLE_GG_LIST_KEY;
     * with no extras or an empty key, the first-login dialog is shown.
     */
    private boolean isJumpOtherActivity(){
        L.i(TAG, "--->>>isJumpOtherActivity:");
        if(bun != null){
            String msgKey = bun.getString("BROWSABLE_GG_LIST_KEY");
            L.i(TAG, "--->>>isJumpOtherActivity key:" + msgKey);
            if(!TextUtils.isEmpty(msgKey)){
                return true;
            }
        }
        return false;
    }

    /**
     * Copies all launch extras onto the shared intent so SlidingMeanActivity gets the same key
     * that isJumpOtherActivity tested.
     */
    private void startNextActivity(){
        if(bun != null){
            intent.putExtras(bun);
            L.i(TAG, "--->>>clsString1 BROWSABLE_GG_LIST:" + bun.getString("BROWSABLE_GG_LIST_KEY"));
        }
        intent.setClass(RegisterUserActivity.this, SlidingMeanActivity.class);
        startActivity(intent);
        // Finishes this screen first and then clears the other screens kept in MyStack.
        this.finish();
        MyStack.destoryAllActivity();
    }

    private void startLocalService(){
        Intent pushMessageService = new Intent(mContext, PushMesssageService.class);
        pushMessageService.putExtra("getInfo", true);
        pushMessageService.putExtra("fresh", "1");
        startService(pushMessageService);
    }

    /**
     * 弹窗跳转到 用户信息中心 *
     */
    public void MyAlertDialog() {
        // Login has succeeded by now, so the busy state ends before the dialog appears.
        btn_register.stop();
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // Not cancelable, so back or an outside tap cannot close it; the user has to choose one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Called after show() so the custom layout replaces the content the dialog sets up when
        // shown; the views below are then looked up in that window.
        window.setContentView(R.layout.exit_dialog);
        TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
        TextView txt0 = (TextView) window.findViewById(R.id.txt0);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        txt0.setText("温馨提示");
        txtinfo.setText("这是您第一次登录“熊猫驾信”，请先在个人中心设置您的相关信息，否则部分功能无法正常使用！");
        btn_ok.setText("设置");
        btn_cancel.setText("取消");

        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Setting leads to PersonInfoUpdateActivity; launch extras are not forwarded on
                // this path.
                intent.setClass(mContext, PersonInfoUpdateActivity.class);
                startActivity(intent);
                finish();
                MyStack.destoryAllActivity();
            }
        });
        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intent.setClass(mContext, SlidingMeanActivity.class);
                // Cancel opens SlidingMeanActivity and names MutualChatChannelFragment under
                // jump_fragment_key as the page to show.
                intent.putExtra("jump_fragment_key", MutualChatChannelFragment.class.getCanonicalName());
                startActivity(intent);
                finish();
                MyStack.destoryAllActivity();
            }
        });
    }

    /**
     * Runs on login success, just before the choice between startNextActivity and the dialog.
     */
    private void getBaiduPushMessage(){
        GetPushMessage.getPushMessages(this,true,null);
    }
}
