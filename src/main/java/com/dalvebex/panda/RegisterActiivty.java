/*
 * First registration step: the user enters a phone number and an invitation code, and tapping Next
 * posts both to the zcyz2.php endpoint under Config.BASEURL. onClick receives every click and
 * sends Next to isPhoneRegister, which checks the phone locally and then starts an
 * HttpGetFromServer request. That request's listener parses the reply into jsonString on state 0
 * and acts on it on state 1, so state 0 must come first. If the reply's state is not "false",
 * RegisterUserActivity_new opens with the phone and code; otherwise the server's msg is shown. The
 * activity is kept in MyStack under its simple class name while it is alive.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MyStack;
import com.dorrolix.pickaddress.ChangeBirthDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 *  注册第一步：在这个界面输入手机和邀请码，验证通过后进入 RegisterUserActivity_new
 */
public class RegisterActiivty extends BaseActivity {

    private TextView tv_sex_man,tv_sex_woman;
    private EditText et_registor_phone_number;
    private EditText et_registor_nicheng;
    private EditText et_registor_yaoqingma;
    private TextView et_registor_birth;
    private RelativeLayout relative_registor_chooseman,relative_registor_choosewoman;
    private TextView tv_registor_privacy_policy,tv_registor_next_step;
    private CheckBox checkBox1,checkBox2;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private HttpGetFromServer hpGetFromServer1;
    /**
     * Reply of the request, written in state 0 and read in state 1 of the listener; null until a
     * parse succeeds.
     */
    private JSONObject jsonString;
    private String YAO_QING_MA="yaoqingma";
    /**
     * Sex code set by the row taps: "1" for the man row, "0" for the woman row and by default.
     */
    private String sex="0";
    /**
     * Birth date as year, month and day joined with no separator; null until a date is picked.
     */
    private String birth;
    private String TAG="RegisterActiivty";
    private String url= Config.BASEURL+"api30/yh/zcyz2.php";
    /**
     * String.matches needs the whole input to match, so the phone must be exactly 11 digits:
     * "12345678901" passes and the 10-digit "1234567890" fails.
     */
    private String regular_ph = "[0-9]{11}";//匹配手机
    /**
     * Exactly six characters from the listed ranges; the ranges leave out 0, O, o, Z and z.
     */
    private String regular_yqm = "[1-9 A-N P-Y a-n p-y]{6}";//邀请码格式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册（1/2）");
        hideToolButton();
        mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        mEditor = mPrefs.edit();
        // Registers this activity under its simple class name; onDestroy removes the same key, so
        // both places must use the same name.
        MyStack.put(RegisterActiivty.class.getSimpleName(), this);
    }

    @Override
    public void initView() {
        // The base initView runs first; setListener comes last because it dereferences the fields
        // looked up here.
        super.initView();
        et_registor_nicheng = findViewById(R.id.et_registor_nicheng);
        et_registor_birth = findViewById(R.id.et_registor_birth);
        et_registor_yaoqingma = findViewById(R.id.et_registor_yaoqingma);
        et_registor_phone_number = findViewById(R.id.et_registor_phone_number);
        relative_registor_chooseman = findViewById(R.id.relative_registor_chooseman);
        relative_registor_choosewoman = findViewById(R.id.relative_registor_choosewoman);
        tv_registor_privacy_policy = findViewById(R.id.tv_registor_privacy_policy);
        tv_registor_next_step = findViewById(R.id.tv_registor_next_step);
        tv_sex_man = findViewById(R.id.tv_sex_man);
        tv_sex_woman = findViewById(R.id.tv_sex_woman);
        checkBox1 = findViewById(R.id.checkBox1);
        checkBox2 = findViewById(R.id.checkBox2);
        setListener();
    }

    private void setListener() {
        tv_registor_next_step.setOnClickListener(this);
        tv_registor_privacy_policy.setOnClickListener(this);
        relative_registor_chooseman.setOnClickListener(this);
        relative_registor_choosewoman.setOnClickListener(this);
        et_registor_birth.setOnClickListener(this);
    }

    /**
     * 弹出选择年月日界面
     */
    private void popupBirthDialog() {
        ChangeBirthDialog cpd = new ChangeBirthDialog(context);
        // Passes 1980, 1, 1 to the dialog before showing it; the listener fires only when the user
        // picks a date.
        cpd.setDate(1980, 1, 1);
        cpd.show();
        cpd.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

            @Override
            public void onClick(String year, String month, String day) {
                // For year "1990", month "05" and day "12", birth becomes "19900512" and the field
                // shows "1990-05-12".
                birth=year+month+day;
                String days=year+"-"+month+"-"+day;
                et_registor_birth.setText(days);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; ids not listed in the switch do nothing further
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_registor_privacy_policy:
                Intent intent = new Intent(context, UserPrivacyPolicyActivty.class);
                intent.putExtra("type", 3);
                intent.putExtra("title", "用户协议及隐私信息");
                startActivity(intent);
                break;
            case R.id.tv_registor_next_step:
                // Only leading and trailing spaces are trimmed, so " 12345678901 " passes the
                // format check but a number with inner spaces does not.
                isPhoneRegister(et_registor_phone_number.getText().toString().trim());
                break;
            case R.id.relative_registor_chooseman:
                // The two checkboxes work as a pair: each row checks its own box and clears the
                // other.
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
                sex="1";
                Log.d(TAG,"sex:"+sex);
                break;
            case R.id.relative_registor_choosewoman:
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
                sex="0";
                Log.d(TAG,"sex:"+sex);
                break;
            case R.id.et_registor_birth:
                popupBirthDialog();
                break;
        }
    }

    /**
     * 判断手机是否验证
     * 成功，跳转验证阶段
     * 失败，弹Toast
     */
    private void isPhoneRegister(final String phone) {
        // Empty is tested before the format so the user gets the more specific message; each tap
        // shows at most one toast.
        if ("".equals(phone)) {
            ToastUtil.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!phone.matches(regular_ph)) {
            ToastUtil.makeText(context, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("phone", "" + phone));
            // The invitation code is sent as typed: untrimmed, possibly empty, and with no format
            // check on this screen.
            params.add(new BasicNameValuePair("yqm", "" + et_registor_yaoqingma.getText().toString()));
            String urlString  = url;
            Log.e(TAG, "urlString=====" + urlString);
            hpGetFromServer1 = new HttpGetFromServer(context, urlString, true, params);
            hpGetFromServer1.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int code, String error) {
                    // State 0 carries the reply text in the error argument, and state 1 acts on
                    // what state 0 stored.
                    switch (code) {
                        case 0:
                            try {
                                jsonString = new JSONObject(error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
                            break;
                        case 1:
                            // With no parsed reply this step ends with no toast and no new screen.
                            if (jsonString == null) {
                                break;
                            }
                            try {
                                // state is compared through toString, so a JSON boolean false and
                                // the string "false" both count as rejection, and any other value
                                // proceeds. A missing state or msg key throws a JSONException that
                                // is caught below, so nothing happens.
                                if ("false".equals(jsonString.get("state").toString())) {
                                    ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(context, RegisterUserActivity_new.class);
                                    // The next screen gets the trimmed phone as "number" and the
                                    // code text as "yaoqingma".
                                    intent.putExtra("number", phone);
                                    intent.putExtra("yaoqingma", et_registor_yaoqingma.getText().toString());
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            hpGetFromServer1.execute();
        }
    }

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();
        // hpGetFromServer1 stays null until a Next tap passes validation, hence the check; only
        // the latest request's dialog is dismissed.
        if (null != hpGetFromServer1) {
            hpGetFromServer1.destoryDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyStack.remove(RegisterActiivty.class.getSimpleName());
    }
}
