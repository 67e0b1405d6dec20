/*
 * Collects a plate type, a plate number and a phone number, then asks the server whether that car
 * can be processed. Text watchers keep licensePlate and phoneNumber current, and plate() enables
 * the query button only when all four values are non-empty. search checks that the plate is 6
 * characters and validates the phone number, then builds a GET URL. searchAccessNet opens
 * OneStepOutcome or OneStepNext depending on skip_captcha. Extras from "CarSaveActivity" prefill
 * the form, and a "register" extra changes how the back key behaves.
 */
package com.dalvebex.panda.selfpunishment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.OnSpinnerItemClickListener;
import com.dalvebex.panda.utils.SpinnerWithSearch;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OneStep extends BaseSelfPunishmentActvity implements
        View.OnClickListener {
    private String TAG = getClass().getName();
    private RelativeLayout mRLayoutPlateTypes;
    private TextView mTvPlateTypes;
    private EditText mEdtLicensePlate;
    private EditText mEdtPhoneNumber;
    private Context mContext;
    private AlertDialog dialog;
    /**
     * Plate type display names from PlateMap, shown in the picker dialog.
     */
    private ArrayList<String> listData;

    /**
     * plateType is the display name and plateTypeId its PlateMap key; the two are always set
     * together through getKey or getValue.
     */
    private String plateType = "";
    private String plateTypeId = "";
    private String licensePlate = "";
    private String phoneNumber = "";
    private LoadingButton mBtnQuiry;
    private PlateMap pMap = new PlateMap();

    private SharedPreferences mPrefs;
    private RelativeLayout relative8;
    /**
     * Value of the "register" extra; "register" stops the back key from finishing this screen
     * here.
     */
    private String fromRegister = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry);
        setTextColor(1);
        mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);

    }

    @Override
    public void initView() {
        super.initView();
        mContext = OneStep.this;
        showBackButton();
        // The first PlateMap entry is the default plate type until the user picks one or extras
        // override it.
        listData = pMap.getValues();

        mRLayoutPlateTypes = (RelativeLayout) findViewById(R.id.plate_types_layout);
        mRLayoutPlateTypes.setOnClickListener(this);

        relative8 = (RelativeLayout) findViewById(R.id.relative8);
        relative8.setOnClickListener(this);

        mTvPlateTypes = (TextView) findViewById(R.id.plate_types_name);
        plateType = listData.get(0);
        mTvPlateTypes.setText(plateType);
        plateTypeId = pMap.getKey(plateType);
        mEdtLicensePlate = (EditText) findViewById(R.id.license_plate);
        mEdtPhoneNumber = (EditText) findViewById(R.id.phone_number);
        mBtnQuiry = (LoadingButton) findViewById(R.id.first_step_query_layout);
        mBtnQuiry.setBackgroundResource(R.drawable.button_default);
        // The button starts disabled, and only plate() enables it once every field has a value.
        mBtnQuiry.setEnabled(false);
        mBtnQuiry.setOnClickListener(this);
        mBtnQuiry.setText(getString(R.string.quiry),
                getString(R.string.query_loding));
        // Argument 1 marks the plate field and 2 the phone field for textWatcher's switch.
        mEdtLicensePlate.addTextChangedListener(new textWatcher(1));
        mEdtPhoneNumber.addTextChangedListener(new textWatcher(2));

        // A transformation method only changes how text is drawn, so getText still returns the
        // letters as typed.
        mEdtLicensePlate.setTransformationMethod(new InputLowerToUpper());
        mEdtPhoneNumber.setTransformationMethod(new InputLowerToUpper());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String from = bundle.getString("from");
            String hpzl = bundle.getString("hpzl");
            String hphm = bundle.getString("hphm");
            String phone = bundle.getString("phone");
            // Prefill happens only when opened from "CarSaveActivity". The hpzl key is turned back
            // into its display name, and setText fires the watchers, which update the fields and
            // may enable the button.
            if ("CarSaveActivity".equals(from)) {
                mEdtLicensePlate.setText(hphm);
                mEdtPhoneNumber.setText(phone);

                plateType = pMap.getValue(hpzl);
                mTvPlateTypes.setText(plateType);
                plateTypeId = hpzl;
            }

            // "register" is read whatever the "from" value is.
            fromRegister = bundle.getString("register");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plate_types_layout:
                showPlateTypes();
                break;
            case R.id.first_step_query_layout:
                search();
                break;
            case R.id.relative8:// 查交罚单按钮
                Intent intent = new Intent();
                intent.setClass(OneStep.this, HaveFadang.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void showPlateTypes() {
        // Dismisses any open picker first, so only one dialog shows at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(this).create();
        SpinnerWithSearch cv = new SpinnerWithSearch(OneStep.this, listData);
        cv.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                plateType = item;
                dialog.dismiss();
                mTvPlateTypes.setText(plateType);
                plateTypeId = pMap.getKey(plateType);
            }
        });

        dialog.setView(cv, 0, 0, 0, 0);
        dialog.show();
    }


    private void searchAccessNet(String url) {
        // 只记录地址部分，查询参数中含有密码
        int queryStart = url.indexOf('?');
        Log.i("", "url = " + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        accessNetworkGet(url, userName, password, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                Log.i("TAG", "socket args t = " + t);
                String result = t.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when a key is missing, and that lands in the
                    // "解析失败" toast below.
                    String state = jsonObject.getString("state");
                    String msg = jsonObject.getString("msg");
                    if ("true".equals(state)) {
                        String key = jsonObject.getString("step_key");
                        String skip_captcha = jsonObject
                                .getString("skip_captcha");

                        String collect_on = jsonObject
                                .getString("collect_on");
                        Intent intent = null;

                        Log.d(TAG, "skip_captcha:" + skip_captcha);

                        // "1" goes straight to the result screen. "0" goes to the
                        // verification-code screen, carrying the phone number and collect_on.
                        if ("1".equals(skip_captcha)) {
                            intent = new Intent(mContext, OneStepOutcome.class);// 跳转到显示办理结果
                            intent.putExtra("skip_captcha", skip_captcha);

                        } else if ("0".equals(skip_captcha)) {
                            intent = new Intent(mContext, OneStepNext.class);// 跳转到显示输入验证码界面

                            intent.putExtra("phone", phoneNumber);
                            intent.putExtra("collect_on", collect_on);

                        }

                        // Both target screens get the plate type key, the plate number and the
                        // server's step_key.
                        intent.putExtra("type", plateTypeId);
                        intent.putExtra("number", licensePlate);
                        intent.putExtra("key", key);

                        startActivity(intent);
                        startCoverToRight();
                    } else {
                        ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                .show();

                    }
                } catch (JSONException e) {
                    ToastUtil.makeText(mContext, "解析失败",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                // The loading state ends after every server response, including parse failures and
                // "false" states.
                mBtnQuiry.stop();
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.i(TAG, "strMsg = " + strMsg);
                ToastUtil.makeText(mContext, getString(R.string.app_network_error),
                        Toast.LENGTH_SHORT).show();
                mBtnQuiry.stop();
            }
        });
    }

    private void search() {
        // The plate must be exactly 6 characters; for example, "A12345" passes and "A1234" shows
        // hphm_error.
        if (licensePlate.length() != 6) {
            ToastUtil.makeText(mContext,
                    getString(R.string.hphm_error),
                    Toast.LENGTH_SHORT).show();
        } else if (!Tools.checkPhone(phoneNumber)) {
            ToastUtil.makeText(mContext,
                    getString(R.string.phone_erroe),
                    Toast.LENGTH_SHORT).show();
        } else {
            mBtnQuiry.start();
            // The query sends hpzl, hphm and sjhm from the form, plus the account's phone and
            // pass.
            StringBuffer sb = new StringBuffer();
            String url;
            sb.append(Config.BASEURL);
            sb.append("/panda_api_new/check_car_info.php");
            sb.append("?");
            sb.append("hpzl");
            sb.append("=");
            sb.append(plateTypeId);
            sb.append("&");
            sb.append("hphm");
            sb.append("=");
            sb.append(licensePlate);
            sb.append("&");
            sb.append("sjhm");
            sb.append("=");
            sb.append(phoneNumber);
            sb.append("&phone=");
            sb.append(userName);
            sb.append("&pass=");
            sb.append(password);
            url = sb.toString();
            searchAccessNet(url);
        }
    }

    private void plate() {
        // Any empty value disables the button. The isEnabled check skips restyling a button that
        // is already disabled.
        if ("".equals(plateType) || "".equals(licensePlate)
                || "".equals(phoneNumber) || "".equals(plateTypeId)) {
            if (mBtnQuiry.isEnabled()) {
                mBtnQuiry.setBackgroundResource(R.drawable.button_default);
                mBtnQuiry.setEnabled(false);
                mBtnQuiry.setTextColor(Color.BLACK);
            }
        } else {
            mBtnQuiry.setBackgroundResource(R.drawable.button_selector);
            mBtnQuiry.setEnabled(true);
            mBtnQuiry.setTextColor(Color.WHITE);
        }
    }

    /**
     * The textview field selects which EditText this watcher handles: 1 for the plate, 2 for the
     * phone.
     */
    class textWatcher implements TextWatcher {
        int textview;

        public textWatcher(int textview) {
            this.textview = textview;
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            switch (textview) {
                case 1:
                    // The watcher removes itself before setText, because setText would call
                    // afterTextChanged again and recurse. The cursor position is saved and
                    // restored around the call.
                    mEdtLicensePlate.removeTextChangedListener(this);
                    String sTmp = arg0.toString();
                    int start = mEdtLicensePlate.getSelectionStart();
                    mEdtLicensePlate.setText(sTmp);
                    mEdtLicensePlate.setSelection(start);
                    mEdtLicensePlate.addTextChangedListener(this);
                    licensePlate = mEdtLicensePlate.getText().toString().trim();
                    plate();
                    break;
                case 2:
                    phoneNumber = mEdtPhoneNumber.getText().toString().trim();
                    plate();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen unless it was opened with register="register"; in both
        // cases the event still goes to super.onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!"register".equals(fromRegister)) {
                    this.finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This screen makes no request of its own, so a reload does nothing.
     */
    @Override
    public void onReload(View v) {

    }
}
