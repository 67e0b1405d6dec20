/*
 * Runs one verification step: it shows the stored phone number with its middle digits masked, lets
 * the user request an SMS code, and sends the typed code to the server. A code request is blocked
 * for two minutes by a static timestamp in Config, which is cleared on a failed request or a
 * passed check. The Next button is enabled only while the trimmed code field is non-empty. When
 * the server accepts the code, the screen opens OneStepOutcome with the plate data and step key.
 * If the server also returns collect "1", it adds the car to a shared list and saves that list as
 * JSON.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.entity.PersonCarInfo;
import com.dj.zigonglanternfestival.custom.sliderswitch.SlideSwitch1;
import com.dalvebex.panda.utils.AccessDatabase;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.ObtainVerCode;
import com.dalvebex.panda.utils.Tools;
import com.dalvebex.panda.utils.Value;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes its inputs from intent extras and sends requests through the base class's post and
 * accessNetworkGet helpers with its userName and password.
 */
public class OneStepNext extends BaseSelfPunishmentActvity {

    private Context mContext;
    private EditText mTvVerificationCode;
    private Button mBtnVerify;
    private TextView mTvVerifyDescription;
    private LoadingButton mBtnQuiry;
    /**
     * Trimmed text of the code field, refreshed on every edit; code() reads it to toggle the Next
     * button, and nextStep sends it as captcha.
     */
    private String verificationCode = "";
    private String plateTypeId = "";
    private String licensePlate = "";
    private SlideSwitch1 mSlideSwitch;
    /**
     * Step key from the intent, sent with both the code request and the code check, and passed on
     * to the outcome screen.
     */
    private String mKey = "";
    private String phoneNumber = "";
    private ObtainVerCode obtain;
    /**
     * Initial collect flag from the intent: "1" turns the switch on, "0" turns it off and also
     * makes nextStep refuse to submit while the switch is on.
     */
    private String collect_on = "";
    private AccessDatabase ad;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        db = PandaDatabase.getInstance(mContext);
        setContentView(R.layout.one_step_next_layout);
        setTextColor(1);
    }

    @Override
    public void initView() {
        // The handler is a field initializer, so it already exists here; it reacts to the
        // UPDATEVERIFYWORD and VERIFY messages.
        obtain = new ObtainVerCode(handler);
        ad = new AccessDatabase(db);
        mSlideSwitch = (SlideSwitch1) findViewById(R.id.slide_switch);
        mSlideSwitch.setText("开", "关");
        Bundle bundle = getIntent().getExtras();
        // With no extras, the key, phone, plate and type fields keep their "" defaults.
        if (bundle != null) {
            mKey = bundle.getString("key");
            phoneNumber = bundle.getString("phone");
            licensePlate = bundle.getString("number");
            plateTypeId = bundle.getString("type");
            collect_on = bundle.getString("collect_on");
        }

        // Only "1" or "0" change the switch; any other value leaves its initial state.
        if ("1".equals(collect_on)) {
            mSlideSwitch.setStatus(true);
        } else if ("0".equals(collect_on)) {
            mSlideSwitch.setStatus(false);
        }
        mTvVerifyDescription = (TextView) findViewById(R.id.verify_description);
        mTvVerificationCode = (EditText) findViewById(R.id.verification_code);
        mBtnVerify = (Button) findViewById(R.id.get_verification_code);
        mBtnQuiry = (LoadingButton) findViewById(R.id.first_step_vercode_layout);

        mBtnQuiry.setBackgroundResource(R.drawable.button_default);
        mBtnQuiry.setEnabled(false);
        mBtnQuiry.setOnClickListener(this);
        mBtnQuiry.setText(getString(R.string.next_step), getString(R.string.ver_loding));
        mBtnQuiry.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        mTvVerificationCode.addTextChangedListener(new textWatcher(1));
        String strPhoneNum = "";
        if (!"".equals(phoneNumber)) {
            // Keeps the first three digits and everything from index 7: "12345678901" becomes
            // "123****8901". The number must have at least seven characters.
            strPhoneNum = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }
        mTvVerifyDescription.setText(getString(R.string.description_obtian_code_title) + strPhoneNum + getString(R.string.next_step_obtain_code_message));

        // Any change, on or off, runs collectCar, which can only force the switch back off.
        mSlideSwitch.setOnSwitchChangedListener(new SlideSwitch1.OnSwitchChangedListener() {

            @Override
            public void onSwitchChanged(SlideSwitch1 obj, int status) {

                collectCar();

            }
        });
        super.initView();
    }

    @Override
    public void onReload(View v) {

    }

    private void collectCar() {
        // Only a count of exactly 2 resets the switch and shows the limit toast; any other count
        // leaves the user's choice.
        int carCount = ad.collectCarCount();
        if (carCount == 2) {
            mSlideSwitch.setStatus(false);
            ToastUtil.makeText(mContext, "已经绑定了2辆车，不能再绑定", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.first_step_vercode_layout:
                nextStep();
                break;
            case R.id.get_verification_code:
                // Config.ONE_STEP_NEXT_CODE is static, so the limit holds across instances of this
                // screen. For example, a stamp of 1000000 and a click at 1090000 give 90000 <
                // 120000, so a toast is shown and nothing is sent.
                long getcurrentTimeto = Tools.getcurrentTimeto();
                // at most one code request every two minutes
                if ((getcurrentTimeto - Config.ONE_STEP_NEXT_CODE) < 120000L) {
                    ToastUtil.makeText(mContext, mContext.getString(R.string.get_code_more), Toast.LENGTH_LONG).show();
                    return;
                }
                // The stamp is set before the request; onFailure resets it to 0 so a failed
                // request does not block a retry.
                Config.ONE_STEP_NEXT_CODE = getcurrentTimeto;
                mBtnVerify.setBackgroundResource(R.drawable.button_no_press);
                mBtnVerify.setTextColor(Color.WHITE);
                obtainVerCode();
                break;

        }
        // Every click, matched or not, is also passed to the base class.
        super.onClick(arg0);
    }

    private void obtainVerCode() {
        String baseUrl = Config.BASEURL;
        String msg = baseUrl + "/panda_api_new/get_captcha_wfcx.php";
        AjaxParams ajaxParams = new AjaxParams();
        // step_key is the only form field. userName and password from the base class go to post
        // separately.
        ajaxParams.put("step_key", mKey);
        Log.i("obtainVerCode", "msg" + msg);
        verCodeAccessNetwork(msg, ajaxParams);
    }

    private void verCodeAccessNetwork(String url, AjaxParams ajaxParams) {
        AjaxCallBack<Object> callback = new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                // The countdown starts as soon as any response arrives, before parsing, so a reply
                // without "msg" still starts it. The parse error is only logged.
                obtain.obtainIdentifyCodeTimer();
                Log.i("obtainVerCode", "msg" + t.toString());
                String args = t.toString();
                try {
                    JSONObject object = new JSONObject(args);
                    String msg = object.getString("msg");
                    ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.makeText(mContext, getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                Config.ONE_STEP_NEXT_CODE = 0;
                super.onFailure(t, errorNo, strMsg);
            }
        };
        post(url, userName, password, ajaxParams, callback);
    }

    /**
     * UPDATEVERIFYWORD makes the code button unclickable and shows the remaining seconds from
     * arg1. VERIFY restores its look, text and clickability, then calls setRun(true) on the
     * ObtainVerCode.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Config.UPDATEVERIFYWORD:
                    mBtnVerify.setClickable(false);
                    mBtnVerify.setText(getString(R.string.residue) + msg.arg1 + getString(R.string.second));
                    break;
                case Config.VERIFY:
                    mBtnVerify.setClickable(true);
                    mBtnVerify.setTextColor(Color.BLACK);
                    mBtnVerify.setBackgroundResource(R.drawable.button_default);
                    mBtnVerify.setText(getString(R.string.obtain_identify_code));
                    obtain.setRun(true);
                    break;

                default:
                    break;
            }
        }
    };

    class textWatcher implements TextWatcher {
        /**
         * Selects which field this watcher updates; only 1 is handled, and other values do
         * nothing.
         */
        int textview;

        public textWatcher(int tv) {
            textview = tv;

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (textview == 1) {
                // Reads the field itself rather than the Editable argument. Trimming means input
                // made only of spaces counts as empty and disables Next.
                verificationCode = mTvVerificationCode.getText().toString().trim();
                code();
                return;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }
    }

    /**
     * 根据是否已输入验证码切换下一步按钮状态
     */
    private void code() {
        if (!"".equals(verificationCode)) {
            mBtnQuiry.setBackgroundResource(R.drawable.button_selector);
            mBtnQuiry.setEnabled(true);
            mBtnQuiry.setTextColor(Color.WHITE);
        } else if (mBtnQuiry.isEnabled()) {
            mBtnQuiry.setBackgroundResource(R.drawable.button_default);
            mBtnQuiry.setEnabled(false);
            mBtnQuiry.setTextColor(Color.BLACK);
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {
        // Checked before the loading state starts, so a refused submit leaves the button idle and
        // sends nothing.
        if ("0".equals(collect_on) && mSlideSwitch.getStatus() == SlideSwitch1.SWITCH_ON) {
            ToastUtil.makeText(mContext, "你只能收藏1辆他人的车，不能再收藏", Toast.LENGTH_LONG).show();
            return;
        }
        mBtnQuiry.start();
        // Sent as the collect parameter; it is the switch status converted with String.valueOf.
        String collect = String.valueOf(mSlideSwitch.getStatus());
        String baseUrl = Config.BASEURL;
        StringBuffer sb = new StringBuffer(baseUrl)
                .append("/panda_api_new/check_captcha_wfcx.php");
        // The code, key, phone and password are appended to the query string as they are, without
        // URL encoding.
        String url = sb.append("?captcha=").append(verificationCode).append("&step_key=")
                .append(mKey).append("&collect=").append(collect).
                        append("&phone=").append(userName).append("&pass=").append(password).toString();
        searchAccessNet(url);
    }

    private void searchAccessNet(String url) {
        AjaxCallBack<Object> ajaxCallBack = new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                Log.i("TAG", "args======>>>>>>t = " + t);
                String resultData = t.toString();
                try {
                    JSONObject object = new JSONObject(resultData);
                    // Reading state with get(...).toString() matches both a JSON boolean true and
                    // the string "true".
                    String state = object.get("state").toString();
                    String msg = object.getString("msg").toString();
                    if ("true".equals(state)) {
                        // A missing "collect" or "cjh" throws JSONException, which is caught and
                        // only logged. The activity then stays open even if the outcome screen was
                        // already started.
                        String collect = object.getString("collect");
                        Intent intent = new Intent(mContext, OneStepOutcome.class);
                        intent.putExtra("type", plateTypeId);
                        intent.putExtra("number", licensePlate);
                        intent.putExtra("key", mKey);
                        startActivity(intent);
                        startCoverToRight();
                        // Stops the countdown and clears the request stamp so a later visit can
                        // ask for a code immediately.
                        obtain.setRun(false);
                        Config.ONE_STEP_NEXT_CODE = 0;
                        if ("1".equals(collect)) {
                            String cjh = object.getString("cjh");
                            collect(cjh);
                        }

                        finish();
                    } else {
                        ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a rejection, a parse error or a success, so the loading state always
                // ends once a response arrives.
                mBtnQuiry.stop();
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.makeText(mContext, getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();

                mBtnQuiry.stop();
                super.onFailure(t, errorNo, strMsg);
            }
        };
        // Unlike the code request, the check is a GET, with all parameters carried in the URL
        // built by nextStep.
        accessNetworkGet(url, userName, password, ajaxCallBack);
    }

    private void collect(String cjh) {
        // Stores the chassis value from the server together with this screen's plate and plate
        // type.
        PersonCarInfo personCarInfo = new PersonCarInfo();
        personCarInfo.setCjh(cjh);
        personCarInfo.setClhp(licensePlate);

        personCarInfo.setCllx(plateTypeId);
        // Value.BindcarInfo is static, so the added car is visible to other screens. The whole
        // list is then rewritten as JSON under "WEIBO_BindcarInfo" in "Panda_DATA".
        Value.BindcarInfo.add(personCarInfo);
        SharedPreferences sp = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String jsonString = JSON.toJSONString(Value.BindcarInfo);
        editor.putString("WEIBO_BindcarInfo", jsonString);
        // commit writes synchronously on the calling thread, which here is the network callback.
        editor.commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the run flag on the ObtainVerCode when the screen is destroyed, whether or not a
        // countdown was started.
        obtain.setRun(false);
    }


}
