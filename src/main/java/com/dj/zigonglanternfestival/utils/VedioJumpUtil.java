/*
 * Starts DetailPlayerActivity from the given activity, copying every entry of the supplied bundle
 * into the intent as extras.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dj.zigonglanternfestival.webview.html.DetailPlayerActivity;

public class VedioJumpUtil {
    /**
     * 带上bundle参数跳转到视频详情播放页面
     */
    public static void goToDetailPlayerFormBundle(Activity activity, Bundle bundle) {
        Intent mIntent = new Intent(activity, DetailPlayerActivity.class);
        mIntent.putExtras(bundle);
        activity.startActivity(mIntent);
    }

}
