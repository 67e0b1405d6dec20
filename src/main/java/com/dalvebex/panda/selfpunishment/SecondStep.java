/*
 * Runs one step of a self-service flow. At startup it shows a loading dialog and loads an HTML
 * notice for the stored "xh" value into a WebView. The user can then request an SMS verification
 * code and submit it. A successful code request stores the returned step_key in mKey, and
 * submitting sends the typed captcha with that key. A "true" answer posts message 4102 to the
 * handler, which replaces the query layout with the confirmation page, whose confirm button opens
 * ThirdStep with mKey. A static Config.SECOND_CODE timestamp throttles code requests, and
 * ObtainVerCode shares the handler that updates the code button.
 */
package com.dalvebex.panda.selfpunishment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.ObtainVerCode;
import com.dalvebex.panda.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 六.填写车辆上二维码点零上交警服务号取得验证码填写当前界面
 *
 */
public class SecondStep extends BaseSelfPunishmentActvity {
    private LinearLayout query_pageLayout;// 二维码界面布局
    private RelativeLayout notification_page2;
    private EditText verCodeEdt;// 验证码码编辑框
    private Button mBtnVerify;// 获取登录验证码
    private Context mContext;
    private Button page2_cancel_button;
    private Button page2_sure_button;
    Dialog dialog;
    private WebView webView_page_two;
    private LoadingButton query;// 查询按钮
    private long first;
    private long second;

    private String verCode;// 验证码
    private String xh;
    private StringBuffer sb;
    /**
     * A value of 1 in the launching intent skips code entry; an absent extra reads as 0 and keeps
     * it.
     */
    private int skip_captcha;
    private ObtainVerCode obtain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inform);
        mContext = this;
        setTextColor(1);

        skip_captcha = getIntent().getIntExtra("skip_captcha", 0);
        if (skip_captcha == 1) {
            // Shows the confirmation page at once, as if a code had already been checked, so mKey
            // stays "" unless a code is requested later.
            handler.sendEmptyMessage(4102);
        }

        // Dismissed in both the success and the failure callback of loadWebContent.
        dialog = PublicLoadingDialog.createLoadingDialog(context, null, false,
                null);
        dialog.show();

    }

    @Override
    public void initView() {
        super.initView();

        webView_page_two = (WebView) findViewById(R.id.webview_page_two);
        mBtnVerify = (Button) findViewById(R.id.obtain_code);
        verCodeEdt = (EditText) findViewById(R.id.code_text);
        query_pageLayout = (LinearLayout) findViewById(R.id.query_page);
        notification_page2 = (RelativeLayout) findViewById(R.id.notification_page2);
        query = (LoadingButton) findViewById(R.id.second_step_vercode_layout);

        page2_cancel_button = (Button) findViewById(R.id.page2_cancel_button);
        page2_sure_button = (Button) findViewById(R.id.page2_sure_button);

        TextView notice_description = (TextView) findViewById(R.id.notice_description);
        // A stored number such as "13812345678" is shown as "138****5678": the first three
        // characters and everything from index 7 on are kept. If nothing is stored, the text is
        // just two spaces.
        String phone = SharedPreferencesUtil.getString("DRIVER_PHONE");
        String phone1 = "  ";
        if (!TextUtils.isEmpty(phone)) {
            phone1 = phone.substring(0, 3) + "****" + phone.substring(7);
            phone1 = getString(R.string.obtian_code_title) + phone1 + getString(R.string.obtain_code_message);
        }
        notice_description.setText(phone1);
        query.setOnClickListener(this);
        query.setBackgroundResource(R.drawable.button_default);
        // The button stays disabled until plate() sees a non-empty code.
        query.setEnabled(false);
        query.setOnClickListener(this);
        query.setText(getString(R.string.next_step),
                getString(R.string.ver_loding));
        page2_cancel_button.setOnClickListener(this);
        page2_sure_button.setOnClickListener(this);

        mBtnVerify.setOnClickListener(this);
        // The argument 1 selects the verification-code branch of textWatcher.afterTextChanged.
        verCodeEdt.addTextChangedListener(new textWatcher(1));

        webView_page_two.setWebViewClient(new AjaxBaseActivity.MyWebViewClientListener(handler,
                page2_sure_button, false));
        // The handler's UPDATEVERIFYWORD and VERIFY cases update the code button; 4102 and
        // onDestroy stop the timer through setRun(false).
        obtain = new ObtainVerCode(handler);

        // One buffer is shared by getillegalNotice and nextStep, so each clears it before building
        // its URL.
        sb = new StringBuffer();
        xh = SharedPreferencesUtil.getString("xh");
        getillegalNotice();
    }

    private void getillegalNotice() {
        sb.delete(0, sb.length());
        sb.append(Config.BASEURL)
                .append("/panda_api_new/illegal_notice.php").append("?")
                .append("xh").append("=").append(xh);
        Log.i("", "msg url  getillegalNotice = " + sb.toString());
        System.out.println("url  " + sb.toString());
        loadWebContent(sb.toString(), "2");

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.obtain_code:
                // The cooldown is 120000 ms, two minutes. For example, if the last request was at
                // T and the user taps at T+90000, the difference 90000 is under the limit, so a
                // toast is shown and nothing is sent.
                long currentTimeb = Tools.getcurrentTimeto();
                if (currentTimeb - Config.SECOND_CODE < 120000) {
                    ToastUtil.makeText(mContext,
                            mContext.getString(R.string.get_code_more), Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // The time is stamped before the request goes out, so another tap during the
                // request is rejected; onFailure and message 4102 reset it to 0 to allow an
                // immediate retry.
                Config.SECOND_CODE = currentTimeb;
                mBtnVerify.setBackgroundResource(R.drawable.button_no_press);
                mBtnVerify.setTextColor(Color.WHITE);
                obtainVerCode();
                break;
            case R.id.second_step_vercode_layout:
                nextStep();
                break;

            case R.id.page2_cancel_button:
                closeActivity();
                break;
            case R.id.page2_sure_button:
                // mKey is the step_key from the last successful code request, or "" if the captcha
                // step was skipped or never completed.
                Intent intent = new Intent(mContext, ThirdStep.class);
                intent.putExtra("key", mKey);
                startActivity(intent);
                startCoverToRight();
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Written only by a code request that answers state "true"; nextStep and the confirm button
     * read it.
     */
    private String mKey = "";

    private void obtainVerCode() {
        String urlStr = Config.BASEURL + "/panda_api_new/get_wfcl_captcha.php";
        AjaxParams params = new AjaxParams();
        params.put("xh", xh);
        // userName and password come from the base class and are sent both as form fields and to
        // post().
        params.put("phone", userName);
        params.put("pass", password);
        verCodeAccessNetwork(urlStr, params);
    }

    private void verCodeAccessNetwork(String urlStr, AjaxParams params) {
        Log.i("", "msg second step url = " + urlStr);
        post(urlStr, userName, password, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        // The countdown starts on any HTTP success, even when the returned state
                        // is not "true".
                        obtain.obtainIdentifyCodeTimer();
                        String result = t.toString();
                        Log.i("", "msg second step code = " + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            String state = object.getString("state");
                            String msg = object.getString("msg");
                            // getString throws if step_key is absent. The catch below then skips
                            // both storing the key and the toast, so a reply without step_key
                            // shows no message.
                            String step_key = object.getString("step_key");
                            if ("true".equals(state)) {
                                mKey = step_key;
                            }
                            ToastUtil.makeText(mContext, msg,
                                    Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        ToastUtil.makeText(mContext,
                                getString(R.string.app_network_error),
                                Toast.LENGTH_SHORT).show();
                        // Clears the cooldown so a request that failed on the network can be
                        // retried at once.
                        Config.SECOND_CODE = 0;
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

    }

    private void nextStep() {
        // Starts the button's loading state; both callbacks in searchAccessNet call query.stop().
        query.start();
        sb.delete(0, sb.length());
        sb.append(Config.BASEURL)
                .append("/panda_api_new/check_wfcl_captcha.php");
        sb.append("?");
        // verCode is the trimmed field text kept up to date by textWatcher; step_key is "" if no
        // code was obtained.
        sb.append("captcha").append("=").append(verCode);
        sb.append("&");
        sb.append("step_key").append("=").append(mKey);

        String url = sb.toString();

        Log.i("", "nextStep url = " + url);
        searchAccessNet(url);

        // 隐藏软键盘
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, the keyboard is not hidden if the user opened it explicitly.
        im.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void searchAccessNet(String urlStr) {
        accessNetworkGet(urlStr, userName,
                password, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        Log.i("TAG", "args t = " + t);
                        String result = t.toString();
                        // 解析json数据
                        try {
                            JSONObject object = new JSONObject(result);
                            // Reading with get().toString() means both the string "true" and the
                            // JSON boolean true match below.
                            String state = object.get("state").toString();
                            String msg = object.getString("msg").toString();
                            if ("true".equals(state)) {
                                handler.sendEmptyMessage(4102);
                            } else {
                                ToastUtil.makeText(mContext, msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the button leaves its loading state even
                        // when the reply isn't valid JSON.
                        query.stop();
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        Log.i("", "strMsg = " + strMsg);
                        ToastUtil.makeText(mContext,
                                SecondStep.this.getString(R.string.app_network_error),
                                Toast.LENGTH_SHORT).show();
                        query.stop();
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * One watcher class serves several fields, chosen by the constructor argument; only case 1 is
     * handled.
     */
    class textWatcher implements TextWatcher {
        int textview = 0;

        public textWatcher(int texteditview) {
            this.textview = texteditview;

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            switch (textview) {
                case 1:// 验证码
                    // Reads the field itself rather than s. Trimming means a code made only of
                    // spaces counts as empty and keeps the button disabled.
                    verCode = verCodeEdt.getText().toString().trim();
                    plate();
                    break;

            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Runs only on ACTION_DOWN; the event still goes on to the superclass
                    // afterwards.
                    closeActivity();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回首页
     */
    private void closeActivity() {
        Intent intent = new Intent();
        // The target class name is read from shared preferences; if it is empty or invalid,
        // startActivity fails.
        intent.setClassName(mContext,
                SharedPreferencesUtil.getString("LINK_ACTIVITY"));
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target to the
        // front. Activities above it are removed, and the instance is reused instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /*
     * 查询按钮可用与不可用切换接口
     */
    private void plate() {
        // Enables the button for any non-empty code. Disabling happens only when the button is
        // currently enabled, so it is not reset again on every keystroke.
        if (!"".equals(verCode)) {
            query.setBackgroundResource(R.drawable.button_selector);
            query.setEnabled(true);
            query.setTextColor(Color.WHITE);
        } else if (query.isEnabled()) {
            query.setBackgroundResource(R.drawable.button_default);
            query.setEnabled(false);
            query.setTextColor(Color.BLACK);
        }
    }

    /**
     * 载入网页内容
     *
     * @param urlStr
     */
    private void loadWebContent(String urlStr, String isInwebview) {

        accessNetworkGet(urlStr, userName,
                password, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        dialog.dismiss();
                        String result = t.toString();
                        try {
                            JSONObject object = new JSONObject(result);

                            // Only state "true" loads the html field. With a null base URL,
                            // relative links in it have no origin to resolve against. Any other
                            // state shows msg as a long toast.
                            if (object.getString("state").equals("true")) {
                                String htmlData = object.getString("html");
                                webView_page_two.loadDataWithBaseURL(null, htmlData,
                                        "text/html", "utf-8", null);
                            } else {
                                ToastUtil.makeText(context,
                                        object.getString("msg").toString(), Toast.LENGTH_LONG)
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        dialog.dismiss();
                        ToastUtil.makeText(mContext,
                                SecondStep.this.getString(R.string.app_network_error),
                                Toast.LENGTH_SHORT).show();
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so ObtainVerCode stops driving the handler once the activity is
        // gone.
        obtain.setRun(false);

    }

    /**
     * 接受异步线程的消息修改UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4102:
                    // 获取数据完成隐藏查询加载界面并显示窗口
                    query_pageLayout.setVisibility(View.GONE);
                    notification_page2.setVisibility(View.VISIBLE);

                    // Leaving the code-entry page ends the countdown and clears the shared
                    // cooldown, so a later visit can request a code at once.
                    obtain.setRun(false);
                    // 重置验证码时间
                    Config.SECOND_CODE = 0;

                    // 页面2说明
                    setTextColor(2);
                    // mTvQuiry comes from the base class; it is greyed out once the flow moves to
                    // page 2.
                    mTvQuiry.setTextColor(getResources().getColor(
                            R.color.deep_gray_color));
                    break;

                // A network error raised here, not in the HTTP callbacks, leaves the flow and
                // returns to the linked activity.
                case Config.WEBNET:
                    ToastUtil.makeText(
                            mContext,
                            SecondStep.this.getString(R.string.app_network_error),
                            Toast.LENGTH_SHORT).show();
                    closeActivity();
                    break;

                case Config.UPDATEVERIFYWORD:// 时间变化
                    // arg1 holds the remaining seconds; the button stays unclickable while the
                    // countdown runs.
                    int recLen = msg.arg1;
                    mBtnVerify.setText(getString(R.string.residue) + recLen
                            + getString(R.string.second));
                    mBtnVerify.setClickable(false);
                    break;
                case Config.VERIFY:
                    mBtnVerify.setTextColor(Color.BLACK);
                    mBtnVerify.setBackgroundResource(R.drawable.button_default);
                    mBtnVerify.setText(getString(R.string.obtain_identify_code));
                    mBtnVerify.setClickable(true);
                    // The countdown has finished: the button goes back to its default look and
                    // becomes clickable, and the run flag is set back to true.
                    obtain.setRun(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Left empty; this screen does nothing on reload.
     */
    @Override
    public void onReload(View nowTryAgain) {

    }
}
