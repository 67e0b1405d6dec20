/*
 * Shows a two-button prompt saying the current version lacks a feature and offering an upgrade,
 * and reports the page to MobclickAgent on resume and pause. The confirm button opens a fixed
 * download page through ACTION_VIEW and closes the prompt, and the cancel button only closes it.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.photoselector.util.SofiaThemeUtil;
import com.umeng.analytics.MobclickAgent;

public class GotoUpdateActivityDialog  extends Activity implements View.OnClickListener{

    /**
     * Page name sent to MobclickAgent; getClass keeps it right for subclasses.
     */
    public final String TAG = getClass().getName();
    TextView id_common_no_btn, id_common_yes_btn, id_common_content_tv;

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, one pair per visible period.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common_final);
        SofiaThemeUtil.setNavigationBarColor(this);
        id_common_content_tv = (TextView) findViewById(R.id.id_common_content_tv);
        id_common_yes_btn = (TextView) findViewById(R.id.id_common_yes_btn);
        id_common_no_btn = (TextView) findViewById(R.id.id_common_no_btn);
        id_common_yes_btn.setText("前去升级");
        id_common_no_btn.setText("暂不升级");
        id_common_content_tv.setText("您当前版本不支持该功能，仅最新版本可使用，请前去升级");
        id_common_yes_btn.setOnClickListener(this);
        id_common_no_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.id_common_yes_btn) {
            // Whatever app handles ACTION_VIEW for this URI opens it; if none does, startActivity
            // throws ActivityNotFoundException.
            Uri uri = Uri.parse("http://zhushou.360.cn/detail/index/soft_id/2372196");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();

        } else if (v.getId() == R.id.id_common_no_btn) {
            finish();

        }
    }
}
