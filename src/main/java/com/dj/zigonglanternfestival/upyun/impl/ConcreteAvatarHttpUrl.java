/*
 * Builds a new avatar upload path on each call. The path is the formatted current date, then
 * /avatar/images/, the stored WEIBO_PHONE value, an underscore and the current milliseconds,
 * ending in .jpg.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.AbsHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 头像类
 */
public class ConcreteAvatarHttpUrl extends AbsHttpUrl {

    @Override
    public String getHttpUrl() {
        // With no WEIBO_PHONE stored, a random number from 0 to 99 is used in its place.
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        /**
         * 生成图片上传的保存地址
         */
        String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/avatar/images" + File.separator + mWeiBoPhone + "_" + mDateTaken
                + ".jpg";
        return mWeiCunzhen_headPath;
    }
}
