/*
 * Routes an incoming launch intent without showing a screen of its own, then finishes. When the
 * application counts more than one running activity and a WEIBO_PHONE is stored, it first offers
 * jump_xcx_url to AdvertisementJump. If that does not jump, it passes a GGList JSON built by
 * getJumpUrl to FromBrowsableJump, or forwards the intent to SlidingMeanActivity when there is no
 * link. In every other case the intent goes to EntranceActivity.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.FromBrowsableJump;

public class EntranceActivityWeex extends Activity{
    private static final String TAG = EntranceActivityWeex.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealJump();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealJump();
    }

    private void dealJump() {
        int size = PandaApplication.getInstance().getRunningActivityCount();
        String phone = SharedPreferencesUtil.getString("WEIBO_PHONE", "");
        L.i(TAG, "weextest size:" + size);

        if (size > 1 && !TextUtils.isEmpty(phone)) {
            boolean jumpResult = AdvertisementJump.jumpCxcTaskId(this, getIntent().getStringExtra("jump_xcx_url"));
            if (!jumpResult) {
                String jumpUrl = getJumpUrl();
                if (!TextUtils.isEmpty(jumpUrl)) {
                    new FromBrowsableJump().parseBrowsableGGList(this, jumpUrl);
                } else {
                    Intent intent = getIntent();
                    // The incoming intent is redirected with setClass, so all of its extras reach
                    // the target.
                    intent.setClass(this, SlidingMeanActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            // 直接启动EntranceActivity
            Intent intent = getIntent();
            intent.setClass(this, EntranceActivity.class);
            startActivity(intent);
        }
        // finish runs on every path, so this activity never stays in the stack after routing.
        finish();
    }

    private String getJumpUrl() {
        String jumpUrlSrc = getIntent().getStringExtra("jump_xcx_url");
        String jumpUrlImage = getIntent().getStringExtra("jump_xcx_url_image");
        String jumpUrlContent = getIntent().getStringExtra("jump_xcx_url_content");
        L.i(TAG, " --->>>:jumpUrl = " + jumpUrlSrc + " ,jumpUrlContent:" + jumpUrlContent);
        String jumpUrl = "";
        // Without jump_xcx_url nothing is built and an empty string is returned, which makes
        // dealJump forward the intent to SlidingMeanActivity.
        if (!TextUtils.isEmpty(jumpUrlSrc)) {
            GGList ggList = new GGList();
            ggList.setHt_type("123");
            ggList.setWap_link(jumpUrlSrc);
            if (!TextUtils.isEmpty(jumpUrlContent)) {
                ggList.setPushUrl(jumpUrlContent);
            }
            if (!TextUtils.isEmpty(jumpUrlImage)) {
                ggList.setImg_url(jumpUrlImage);
            }
            jumpUrl = JSON.toJSONString(ggList);
        }
        return jumpUrl;
    }
}
