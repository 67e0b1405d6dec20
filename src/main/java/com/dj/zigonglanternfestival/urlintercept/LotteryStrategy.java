/*
 * Opens the personal-information screen to collect lottery prize details; context must be an
 * Activity for the cast to succeed.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

import com.dj.zigonglanternfestival.utils.Utils;

/**
 * 抽奖领取信息，跳转处理策略
 */

public class LotteryStrategy extends UrlInterceptStrategy{

    @Override
    public void urlIntercept(String url, Context context) {
       Utils.startPersonInfoFragment((Activity)context);
    }
}
