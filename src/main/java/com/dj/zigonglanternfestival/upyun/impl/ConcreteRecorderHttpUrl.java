/*
 * Builds a voice recording upload path on each call: the formatted date, /wap/voices/, the stored
 * WEIBO_PHONE value, an underscore and the current milliseconds, ending in .aac.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 录音类
 */
public class ConcreteRecorderHttpUrl extends BaseHttpUrl {

    @Override
    public String getHttpUrl() {
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        // Phone "7" at 99 ms gives "<date>/wap/voices/7_99.aac".
        String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/wap/voices" + File.separator + mWeiBoPhone + "_" +
                mDateTaken + ".aac";
        return mWeiCunzhen_headPath;
    }
}
