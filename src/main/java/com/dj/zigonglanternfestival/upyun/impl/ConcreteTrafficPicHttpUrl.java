/*
 * Builds a traffic picture upload path on each call from the formatted date, /traffic/pic/, the
 * stored WEIBO_PHONE value and the current milliseconds, ending in .jpg.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 交通图片上传类
 */
public class ConcreteTrafficPicHttpUrl extends BaseHttpUrl {


    @Override
    public String getHttpUrl() {
        // When no WEIBO_PHONE is stored, the name uses a random number from 0 to 99.
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        /**
         * 生成图片上传的保存地址
         */
        String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/traffic/pic" + File.separator + mWeiBoPhone + "_" +
                mDateTaken + ".jpg";
        return mWeiCunzhen_headPath;
    }


}
