/*
 * Single-page registration: it collects nickname, birth date, sex, invitation code and phone,
 * then, after local checks, posts the phone and code to the zcyz.php endpoint under
 * Config.BASEURL. onClick sends Next to isPhoneRegister, the birth field to a date dialog that
 * fills birth, and the sex rows to the sex field. The request listener parses the reply into
 * jsonString on state 0. On state 1 it either shows the server's msg or opens
 * RegisterUserActivity_new with all the collected values, so state 0 must come before state 1. The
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
 *  注册
 */
public class RegisterActiivty_backups extends BaseActivity {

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
     * Reply of the request, set in state 0 of the listener and read in state 1; null until a parse
     * succeeds.
     */
    private JSONObject jsonString;
    private String YAO_QING_MA="yaoqingma";
    /**
     * Sex code handed to the next screen: "1" after the man row is tapped, "0" after the woman row
     * and by default.
     */
    private String sex="0";
    /**
     * Birth date as year, month and day joined with no separator; null until the dialog returns a
     * date.
     */
    private String birth;
    private String TAG="RegisterActiivty";
    private String url= Config.BASEURL+"api30/yh/zcyz.php";
    /**
     * matches needs the whole string to fit, so only exactly 11 digits pass, e.g. "12345678901";
     * 10 or 12 digits fail.
     */
    private String regular_ph = "[0-9]{11}";//匹配手机
    /**
     * Six characters from the listed ranges, which leave out 0, O, o, Z and z: "AB12cd" passes,
     * "AB12c" fails on length.
     */
    private String regular_yqm = "[1-9 A-N P-Y a-n p-y]{6}";//邀请码格式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册");
        hideToolButton();
        mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        mEditor = mPrefs.edit();
        // Registered under the simple class name; onDestroy removes the same key.
        MyStack.put(RegisterActiivty_backups.class.getSimpleName(), this);
    }

    @Override
    public void initView() {
        // The base initView runs first; setListener must follow the lookups because it uses these
        // fields.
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
        // Passes 1980, 1, 1 to the dialog before showing it; birth and the field change only when
        // the listener fires.
        cpd.setDate(1980, 1, 1);
        cpd.show();
        cpd.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

            @Override
            public void onClick(String year, String month, String day) {
                // For "1990", "05", "12", birth becomes "19900512" while the field shows
                // "1990-05-12"; the compact form is what is passed on as "age".
                birth=year+month+day;
                String days=year+"-"+month+"-"+day;
                et_registor_birth.setText(days);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids outside this switch are ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_registor_privacy_policy:
                Intent intent = new Intent(context, UserPrivacyPolicyActivty.class);
                intent.putExtra("type", 3);
                intent.putExtra("title", "用户协议及隐私信息");
                startActivity(intent);
                break;
            case R.id.tv_registor_next_step:
                // The phone is trimmed at both ends before any check.
                isPhoneRegister(et_registor_phone_number.getText().toString().trim());
                break;
            case R.id.relative_registor_chooseman:
                // The checkboxes act as a pair so only one sex shows as chosen; the tap also sets
                // the sex code.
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
        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast: nickname, birth, invitation code, empty phone, phone format. The nickname is not
        // trimmed, so a value made only of spaces passes.
        if (et_registor_nicheng.getText().toString().equals("")){
            ToastUtil.makeText(context, "昵称不能为空！", Toast.LENGTH_SHORT).show();
        }else if (et_registor_birth.getText().toString().equals("")){
            ToastUtil.makeText(context, "生日不能为空！", Toast.LENGTH_SHORT).show();
        }else if (!"".equals(et_registor_yaoqingma.getText().toString()) && !et_registor_yaoqingma.getText().toString().matches(regular_yqm)){
            ToastUtil.makeText(context, "邀请码格式不正确！", Toast.LENGTH_SHORT).show();
        }else if ("".equals(phone)) {
            ToastUtil.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!phone.matches(regular_ph)) {
            ToastUtil.makeText(context, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
        } else {
            // Only phone and code go to the server here; nickname, birth and sex are handed to the
            // next screen instead.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("phone", "" + phone));
            params.add(new BasicNameValuePair("yqm", "" + et_registor_yaoqingma.getText().toString()));
            String urlString  = url;
            Log.e(TAG, "urlString=====" + urlString);
            hpGetFromServer1 = new HttpGetFromServer(context, urlString, true, params);
            hpGetFromServer1.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int code, String error) {
                    // State 0 carries the reply text in the error argument; state 1 acts on the
                    // object stored by state 0.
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
                            try {
                                // This break leaves the switch, so with no parsed reply nothing is
                                // shown and no screen opens.
                                if (jsonString == null) {
                                    break;
                                }
                                // A boolean false or the string "false" both count as rejection
                                // through toString; any other value proceeds. A missing state or
                                // msg key raises a JSONException that is caught below, so nothing
                                // happens.
                                if ("false".equals(jsonString.get("state").toString())) {
                                    ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(context, RegisterUserActivity_new.class);
                                    intent.putExtra("number", phone);
                                    intent.putExtra("yaoqingma", et_registor_yaoqingma.getText().toString());
                                    intent.putExtra("nicheng",et_registor_nicheng.getText().toString());
                                    // age receives the compact birth string, not the dashed text
                                    // shown in the field.
                                    intent.putExtra("age",birth);
                                    intent.putExtra("sex",sex);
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
        // The request exists only after a Next tap passes every check, so the field may still be
        // null here.
        if (null != hpGetFromServer1) {
            hpGetFromServer1.destoryDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key that onCreate registered.
        MyStack.remove(RegisterActiivty_backups.class.getSimpleName());
    }
}
