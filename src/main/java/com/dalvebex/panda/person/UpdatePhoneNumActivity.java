/*
 * First step of changing the account phone number. The screen shows the stored number masked and
 * takes a new number, which must be exactly 11 digits. The number is sent to zcyz.php as a GET
 * parameter. When the server's state is not "false", a token is requested through
 * GetRandomNumberUtils. That token comes back to uiHandler as message 116, and UpdatePhoneActivity
 * is started with the number and the token as extras. Clicks are routed through this class's
 * onClick override, which also passes each click to BaseActivity.
 */
package com.dalvebex.panda.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.UserPrivacyPolicyActivty;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.GetRandomNumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class UpdatePhoneNumActivity extends BaseActivity {
    private String TAG = getClass().getName();
    private EditText et_phone;
    private TextView tv_next_step;
    private TextView tv_private_message;
    private TextView tv_forget_pwd_phone_tishi;
    /**
     * Matches exactly 11 ASCII digits with no prefix, spaces or separators, so a 12-digit input or
     * one starting with "+" is rejected.
     */
    private String regular_Pn = "[0-9]{11}";
    private SharedPreferences mPrefs;
    private HttpGetFromServer hpGetFromServer1;
    private JSONObject jsonString;
    private String host = Config.BASEURL+"api30//yh/zcyz.php";
    private String phoneNumber;
    /**
     * Set from message 116 and passed on as the "randomNumber" extra.
     */
    private String randomNumber ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_phone_number);
        setTitle("更换手机号");
        setFatherLayoutBackground(getResources().getColor(R.color.color_farther_layout));

    }

    @Override
    public void initView() {
        super.initView();
        mPrefs = getSharedPreferences("Panda_DATA",MODE_PRIVATE);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_private_message = (TextView) findViewById(R.id.tv_private_message);
        tv_forget_pwd_phone_tishi = (TextView) findViewById(R.id.tv_forget_pwd_phone_tishi);
        String phone = mPrefs.getString("WEIBO_USER_PHONE", "");
        if (!TextUtils.isEmpty(phone) && phone.length() > 0){
            // Keeps the first three and the last four digits of an 11-digit number with "****" in
            // between.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);

            L.d(TAG,"当前手机号:"+phone);
            tv_forget_pwd_phone_tishi.setText("更改手机号后,下次登录可使用新手机号登录,当前手机号:"+phone);
            tv_forget_pwd_phone_tishi.setVisibility(View.VISIBLE);
        }else{
            tv_forget_pwd_phone_tishi.setVisibility(View.GONE);
        }
        setListener();
    }

    private void setListener(){
        tv_next_step.setOnClickListener(this);

        tv_private_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below add this screen's actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next_step:
                // Stored in a field because startNextActivity runs later, from the handler, and
                // needs it.
                phoneNumber = et_phone.getText().toString().trim();

                isPhoneRegister(phoneNumber);
                break;
            case R.id.tv_private_message:
                Intent intent = new Intent(context,
                        UserPrivacyPolicyActivty.class);
                intent.putExtra("title", "用户协议及隐私信息");
                // Opens the policy screen with its title and a "type" extra of 3.
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //步骤一
    private void isPhoneRegister(String phone) {

        // Empty input and format are checked locally so that no request is sent for them.
        if ("".equals(phone)) {
            ToastUtil.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // 手机号格式正确性验证
        if (!phone.matches(regular_Pn)) {
            ToastUtil.makeText(context, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
            return;
        }

        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
        qparams.add(new BasicNameValuePair("phone", phone));
        String urlString = host;
        L.e(TAG, "urlString=====" + urlString);
        // GET request to host with the number as its only query parameter.
        hpGetFromServer1 = new HttpGetFromServer(context, urlString, true,
                qparams);
        hpGetFromServer1.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String stateInfo) {
                if (stateCode == 0) {
                    // Reset before parsing, so a failed parse stops the stateCode 1 branch at its
                    // null check instead of reusing an earlier response.
                    jsonString = null;
                    try {
                        jsonString = new JSONObject(stateInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    L.e(TAG, "jsonString=====" + jsonString);

                } else if (stateCode == 1) {
                    if (jsonString == null) {
                        return;
                    }
                    try {
                        Object jsonObject = jsonString.get("state");
                        // Converted with toString, so both a JSON boolean false and the string
                        // "false" mean the number was refused; any other value passes.
                        String stateString = jsonObject.toString();
                        if ("false".equals(stateString)) {
                            // The server message is shown only when "msg" is present and not JSON
                            // null.
                            if (!jsonString.isNull("msg")) {
                                ToastUtil.makeText(context,
                                        jsonString.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The flow continues asynchronously; the result reaches uiHandler as
                            // message 116.
                            GetRandomNumberUtils.GetRandomNumber(context, uiHandler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        hpGetFromServer1.execute();

    }

    private void startNextActivity(){
        Intent intent = new Intent(context,UpdatePhoneActivity.class);
        intent.putExtra("phone",phoneNumber);
        intent.putExtra("randomNumber",randomNumber);
        startActivity(intent);
    }


    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 116 carries the token as a String in obj; other message codes are
                // ignored.
                case 116:
                    randomNumber = (String) msg.obj;
                    startNextActivity();
                    break;
            }
        };
    };

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();

        // Dismisses the dialog of a check that may still be pending when the base class tears down
        // async work.
        if (null != hpGetFromServer1) {
            hpGetFromServer1.destoryDialog();
        }
    }
}
