/*
 * The agreement text is shown with the user-agreement and privacy-policy titles made into links to
 * the Config URLs. Both buttons and the back key end the activity with a result, which is OK only
 * for the confirm button.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvebex.panda.utils.Config;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;

/**
 * 协议、权限授权提示框：SlidingMeanActivity 第一次打开时以 startActivityForResult 启动，
 * 展示《用户协议》《隐私政策》和权限用途说明。同意返回 RESULT_OK，不同意返回 RESULT_CANCELED；
 * 调用方在 onActivityResult 中随后申请运行时权限。
 */
public class AgreementDialogActivity extends Activity implements View.OnClickListener {

    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_dialog);
        // Stops the dialog from closing on an outside tap, so it only ends through a button or the
        // back key.
        setFinishOnTouchOutside(false);

        TextView content = (TextView) findViewById(R.id.id_agreement_content_tv);
        String text = getResources().getString(R.string.agreement_dialog_content);
        SpannableString string = new SpannableString(text);
        setLinkSpan(string, text, USER_AGREEMENT, Config.XM_USER_AGREEMENT_URL);
        setLinkSpan(string, text, PRIVACY_POLICY, Config.XM_PRIVACY_POLICY_URL);
        content.setText(string);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        Button sure = (Button) findViewById(R.id.id_agreement_sure_btn);
        Button cancel = (Button) findViewById(R.id.id_agreement_cancel_btn);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Spans the first occurrence of key with a link that opens url in the in-app web activity. If
     * the text does not contain key, the text stays plain.
     */
    private void setLinkSpan(SpannableString string, String text, String key, final String url) {
        int start = text.indexOf(key);
        if (start < 0) {
            return;
        }
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebViewUtils.startBaseWebViewActivity(AgreementDialogActivity.this, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the orange colour without underline, in place of the
                // default link style.
                ds.setColor(getResources().getColor(R.color.orange));
                ds.setUnderlineText(false);
            }
        }, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Any other view using this listener, that is the cancel button, counts as a refusal.
        if (v.getId() == R.id.id_agreement_sure_btn) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
