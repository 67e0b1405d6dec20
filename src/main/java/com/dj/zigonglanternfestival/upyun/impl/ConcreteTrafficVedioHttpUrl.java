/*
 * Builds a traffic video upload path on each call from the formatted date, /traffic/vedio/, the
 * stored WEIBO_PHONE value and the current milliseconds. The extension is always .mp4, whatever
 * the source file is.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 交通视频上传类
 */
public class ConcreteTrafficVedioHttpUrl extends BaseHttpUrl {

    @Override
    public String getHttpUrl() {
        // Phone "5" at 42 ms gives "<date>/traffic/vedio/5_42.mp4".
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        /**
         * 生成视频上传的保存地址
         */
        String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/traffic/vedio" + File.separator + mWeiBoPhone + "_" +
                mDateTaken + ".mp4";
        return mWeiCunzhen_headPath;
    }


}
