/*
 * Second step of changing the account phone number. It shows the new number passed in by the
 * launching Intent, requests an SMS verification code for it, and runs a countdown on the send
 * button. It then posts the old number, the new number and the code to set_phone.php. Countdown
 * state is shared through static Config fields (yzmTimeGhsj, Phone_GHSJ) and a GHSJYZMThread whose
 * ticks arrive as broadcasts handled by MyBroadcastReceiver, so a reopened screen can show the
 * running countdown instead of sending again. On success the new number is saved to the
 * "Panda_DATA" preferences and SlidingMeanActivity is opened.
 */
package com.dalvebex.panda.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.GHSJYZMThread;
import com.dalvebex.panda.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 修改手机号或者设置新手机号
 **/
public class UpdatePhoneActivity extends BaseThemeActivity implements View.OnClickListener {
    /**
     * Replaced on every submit and kept so that onDestroy can dismiss the progress dialog of the
     * latest request.
     */
    private HttpsPostFromServer httpsPostFromServer;
    /**
     * Guards against registering MyBroadcastReceiver twice; set only after registerReceiver has
     * been called.
     */
    private boolean isRegister = false;
    private String TAG = getClass().getName();
    private SharedPreferences mPrefs;
    private Context mContext;
    private SharedPreferences.Editor mEditor;
    /**
     * Filled when the listener gets stateCode 0 and read when it gets stateCode 1, so the response
     * handling relies on 0 arriving before 1.
     */
    private JSONObject jsonString;
    private String url = Config.BASEURL_HTTPS + "/login/panda_api_new1/set_phone.php";
    //手机号码
    private TextView txt_phone;
    private EditText txt_yzm;
    private TextView txt0;
    private ImageButton quit_car_acceptance_form;
    private TextView tv_find_password_commit;
    private Button btn_send;

    //获取的验证码时间
    private MyBroadcastReceiver receiver;
    private GHSJYZMThread yzmThread;

    /**
     * Taken from the Intent's "phone" extra; it keeps this empty default only when the Intent has
     * no extras at all.
     */
    private String number = "";
    /**
     * Token from the "randomNumber" extra, forwarded unchanged to every Utils.GetYZM call.
     */
    private String randomNumber ;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_phone_number2);
        init();
        // A code is sent at once when Config.yzmTimeGhsj equals 60. Otherwise a code is sent only
        // if the stored countdown belongs to a different number, for example Phone_GHSJ "A" while
        // number is "B". In the remaining case the stored seconds are shown and the screen listens
        // for further ticks.
        if (Config.yzmTimeGhsj == 60) {
           Utils.GetYZM(this, mPrefs.getString("WEIBO_USER_PHONE", ""), number, Config.GH_PHONR_YZM_URL, uiHandler,randomNumber);
        } else {
            boolean isOtherNumber = false;
            // An empty Phone_GHSJ counts as the same number, so the stored countdown is shown
            // rather than sending a new code.
            if (!TextUtils.isEmpty(Config.Phone_GHSJ) && !Config.Phone_GHSJ.equals(number)){
                isOtherNumber = true;
            }
            if (isOtherNumber) {
                Utils.GetYZM(this, mPrefs.getString("WEIBO_USER_PHONE", ""), number, Config.GH_PHONR_YZM_URL, uiHandler,randomNumber);
            } else {
                setShowView(Config.yzmTimeGhsj +  "");
                registerYZMReceiver();
            }
        }

        // Lets Util fill txt_yzm from an incoming SMS; the matching unregister call is in
        // onDestroy.
        Util.regisetSmsIntercept(mContext,txt_yzm);
    }

    private void stopThread() {
        // Static flag shared by all GHSJYZMThread instances. This runs from uiHandler, so the
        // sleep of Config.YZM_SEND_DELAYED ms happens on the main thread before a new thread is
        // created.
        GHSJYZMThread.isStop = true;
        try {
            Thread.sleep(Config.YZM_SEND_DELAYED);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void setGetYZMView() {
        btn_send.setClickable(false);
        btn_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancle_noclick_bg));
    }

    private void startYZMThread() {
        // Records which number the countdown belongs to; onCreate compares it with number on the
        // next visit.
        Config.Phone_GHSJ = number;
        yzmThread = new GHSJYZMThread(this);
        yzmThread.start();
    }

    private void registerYZMReceiver() {
        // Both onCreate and every YZM_SEND_SUCCESS message call this, and the early return keeps
        // one receiver registered.
        if (isRegister && null != receiver) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // Must equal the action broadcast by the countdown thread, or no ticks reach setShowView.
        filter.addAction("receiver.com.traffic.panda.utils.YZMThread.yzm.ghsj");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Remaining seconds; getInt yields 0 when the key is absent, which re-enables the
            // button.
            int time = bundle.getInt(Config.VALUE_YZM_GHSJ);
            setShowView(time +  "");
        }
    }

    private void setShowView(String time){
        // "0" ends the countdown, so the button text resets and the button becomes clickable. Any
        // other value, e.g. "42", shows "42秒后重新获取" and keeps the button disabled.
        if ("0".equals(time)) {
            btn_send.setText("发送验证码");;
            btn_send.setClickable(true);
            L.d("", "--->>>发送验证码,Config.yzmTimeGhsj:" + Config.yzmTimeGhsj);
        } else {
            L.d("", "--->>>重新获取:" + time + "秒后重新获取");
            btn_send.setText(time + "秒后重新获取");
            btn_send.setClickable(false);
        }
        // The background is chosen from the text just set, so the active style appears only on the
        // clickable "发送验证码" state.
        if ("发送验证码".equals(btn_send.getText().toString())) {
            btn_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.zigong_back_selector));
        } else {
            btn_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancle_noclick_bg));
        }
    }

    private void init() {
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_yzm = (EditText) findViewById(R.id.txt_yzm);
        txt0 = (TextView) findViewById(R.id.txt0);
        quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
        findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
        tv_find_password_commit = (TextView) findViewById(R.id.tv_find_password_commit);
        btn_send = (Button) findViewById(R.id.btn_send);
        quit_car_acceptance_form.setOnClickListener(this);
        tv_find_password_commit.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        mContext = this;
        // Same preferences file that UpdatePhoneNumActivity reads; the current login number is
        // stored under "WEIBO_USER_PHONE".
        mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();

        // Runs after the views are bound because it writes into txt_phone.
        initData();


    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if (null != bundle){
            number = bundle.getString("phone");
            randomNumber = bundle.getString("randomNumber");
        }
        txt_phone.setText(number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Sends the stored old number, the new number and the token; success returns to
                // uiHandler as YZM_SEND_SUCCESS.
                Utils.GetYZM(mContext, mPrefs.getString("WEIBO_USER_PHONE", ""), number, Config.GH_PHONR_YZM_URL, uiHandler,randomNumber);
                L.d(TAG, "oldphone:" + mPrefs.getString("WEIBO_USER_PHONE", ""));
                break;
            case R.id.quit_car_acceptance_form:
                finish();
                break;
            case R.id.quit_penalty_decision_p:
                finish();
                break;
            case R.id.tv_find_password_commit:
                UpdatePhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( TAG );
        MobclickAgent.onResume(this);
        String phone = mPrefs.getString("WEIBO_USER_PHONE", "");

        if (Utils.checkPhone(phone)) {
            StringBuffer phoneStr = new StringBuffer();
            // For an 11-digit number this keeps the first four and the last three digits around
            // "****".
            phoneStr.append(phone.substring(0, 4)).append("****").append(phone.substring(phone.length() - 3, phone.length()));
        }
    }

    /**
     * Handles only YZM_SEND_SUCCESS. The receiver is registered before the new thread starts so
     * its ticks have a listener, and the stop flag is raised before the next thread is created.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Config.YZM_SEND_SUCCESS:
                    registerYZMReceiver();
                    stopThread();
                    setGetYZMView();
                    startYZMThread();
                    break;

                default:
                    break;
            }
        }


    };

    /*
     *  异步网络请求
     */
    private void UpdatePhone() {
        //手机号
        final String oldPhone = mPrefs.getString("WEIBO_USER_PHONE", "");
        //密码
        String Password = mPrefs.getString("WEIBO_PASSWORD", "");

        // txt_phone holds the Intent's "phone" extra, so the number posted is the one passed in
        // from the previous screen.
        final String newphone = txt_phone.getText().toString().trim();
        final String yzm = txt_yzm.getText().toString().trim();

        if ("".equals(newphone)) {
            ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(yzm)) {
            ToastUtil.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Form fields for set_phone.php are the current number, the new number and the code the
        // user typed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("panda_phone", oldPhone);
        map.put("set_phone", newphone);
        map.put("code", yzm);
       String url = this.url;
        // The last argument is the progress message shown while the request runs.
        httpsPostFromServer = new HttpsPostFromServer(mContext, url, map, true, "手机号修改中...");
        httpsPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String stateInfo) {
                // If parsing fails here, jsonString is not set. The stateCode 1 branch then throws
                // a NullPointerException on its first use, which the generic catch turns into the
                // load-failure toast.
                if (stateCode == 0) {
                    try {
                        jsonString = new JSONObject(stateInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (stateCode == 1) {
                    try {
                        // Only the string value "false" counts as failure; any other state value
                        // takes the success branch.
                        if ("false".equals(jsonString.get("state"))) {
                            ToastUtil.makeText(mContext, jsonString.get("msg") + "", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.makeText(mContext, "手机号更换成功,下次登录请使用新的手机号码", Toast.LENGTH_SHORT).show();
                            // Later reads of WEIBO_USER_PHONE, including the old-number field of
                            // any future request, now return the new number.
                            mEditor.putString("WEIBO_USER_PHONE", newphone);
                            mEditor.commit();
                            Intent intent = new Intent(mContext, SlidingMeanActivity.class);
                            startActivity(intent);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        httpsPostFromServer.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog of a request that may still be running when the screen closes.
        destoryAnsycTask();
        Util.unRegisetSmsIntercept(mContext);
        // Unregisters only when registerYZMReceiver actually ran, matching its isRegister guard.
        if (null != receiver && isRegister) {
            unregisterReceiver(receiver);
        }
    }

    private void destoryAnsycTask(){
        if (null != httpsPostFromServer) {
            httpsPostFromServer.destoryDialog();
        }
    }
}
