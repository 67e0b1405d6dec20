/*
 * Builds an upload path for reply recordings on each call: the formatted date, /reply/voices/, the
 * stored WEIBO_PHONE value, an underscore and the current milliseconds, ending in .aac.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 评论录音类
 */
public class ConcreteVoiceReplyHttpUrl extends BaseHttpUrl {

    @Override
    public String getHttpUrl() {
        // A random 0 to 99 replaces WEIBO_PHONE when none is stored.
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        /**
         * 生成录音上传的保存地址
         */
        String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/reply/voices" + File.separator + mWeiBoPhone + "_" +
                mDateTaken + ".aac";
        return mWeiCunzhen_headPath;
    }
}
