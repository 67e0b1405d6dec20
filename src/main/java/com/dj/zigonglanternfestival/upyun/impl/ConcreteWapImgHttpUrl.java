/*
 * Builds a wap image upload path on each call: the formatted date, /wap_img/images/, the stored
 * WEIBO_PHONE value and the current milliseconds, ending in .jpg.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.AbsHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 wap 图片类
 */
public class ConcreteWapImgHttpUrl extends AbsHttpUrl {

    @Override
    public String getHttpUrl() {
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        // Because this class extends AbsHttpUrl directly, its one-argument getHttpUrl returns its
        // input unchanged.
        String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/wap_img/images" + File.separator + mWeiBoPhone + "_" +
                mDateTaken + ".jpg";
        return mWeiCunzhen_headPath;
    }
}
