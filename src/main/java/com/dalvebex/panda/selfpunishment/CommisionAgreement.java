/*
 * Serves as a pass-through step in the self-punishment flow. onCreate calls nextStep at once,
 * which reads the skip_captcha extra and forwards to SecondStep with it as an int, then finishes.
 * The class also holds an agreement path. loadWebContent fetches an agency notice with the stored
 * credentials, renders its HTML and sets isAgree when the server reports success. The sure button
 * moves on only after that flag is set, and a WEBNET handler message shows a network error and
 * closes the screen.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CommisionAgreement extends BaseSelfPunishmentActvity {
    private Context             mContext;
    private Button              sureBtn;
    private WebView             mWebView;
    private boolean             isAgree;
    /**
     * Stays 0 when the extra is missing or empty.
     */
    private int skip_captcha;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Config.WEBNET) {
                ToastUtil.makeText(mContext, getString(R.string.app_network_error),
                        Toast.LENGTH_SHORT).show();
                closeActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No view is involved here, so null is passed and the screen forwards immediately after
        // creation.
        nextStep(null);
    }

    @Override
    public void onReload(View v) {

    }

    public void nextStep(View view) {
        String skip_c = getIntent().getStringExtra("skip_captcha");
        // A present value must be numeric or parseInt throws. The adapter sends "1", which becomes
        // 1.
        if (skip_c != null && !skip_c.equals("")) {
            skip_captcha = Integer.parseInt(skip_c);
        }
        // Set before isPay, because the forwarding intent is built with mContext.
        mContext = this;
        isPay();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("自助处罚流程");
        // The step title bar from the base frame is hidden on this screen.
        mTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                closeActivity();
                break;
            case R.id.sure_button:
                // Clicks on sure are ignored until a successful notice response has set isAgree.
                if (isAgree) {
                    isPay();
                }
                break;
        }
    }
    /**
     * 进入下一步
     */
    private void isPay() {
        Intent i = new Intent(mContext, SecondStep.class);
        // Passed as an int extra, 1 when arriving from the adapter and 0 otherwise, so the
        // receiver must read it as an int.
        i.putExtra("skip_captcha", skip_captcha);
        startActivity(i);
        // Finishing here removes this screen from the back stack, so going back from SecondStep
        // skips it.
        finish();
    }

    private void loadWebContent() {
        // 获取WebView上的内容
        StringBuffer sb = new StringBuffer(Config.BASEURL).append("/panda_api_new/agency_notice.php?");
        sb.append("phone=").append(userName).append(
                "&pass=").append(password);
        accessNetworkGet(sb.toString(), userName, password, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                String content = t.toString();
                try {
                    JSONObject jsb = new JSONObject(content);

                    String state = jsb.getString("state");
                    String html = jsb.getString("html");
                          // Only the exact string "true" enables agreement, and any other state
                          // leaves isAgree unchanged.
                          if (state.equals("true")) {
                              isAgree = true;
                          }
                    // The HTML is rendered whatever the state, but a missing state or html key
                    // throws JSONException first, so nothing is rendered.
                    mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.makeText(mContext, getString(R.string.app_network_error),
                        Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }



    /**
     * The single exit used by both the cancel button and the network-error handler.
     */
    private void closeActivity() {
        finish();
    }

}
