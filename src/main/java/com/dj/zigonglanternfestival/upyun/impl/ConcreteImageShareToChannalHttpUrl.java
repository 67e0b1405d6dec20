/*
 * Builds an upload path for images shared to a channel. It joins the formatted date,
 * /image_share_to_channal/images/, the stored WEIBO_PHONE value, an underscore and the current
 * milliseconds, ending in .jpg.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 分享到频道图片类
 */
public class ConcreteImageShareToChannalHttpUrl extends BaseHttpUrl {

    @Override
    public String getHttpUrl() {
        // If WEIBO_PHONE is missing, a random 0 to 99 goes into the name.
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        /**
         * 图集分享到频道的图片保存在 image_share_to_channal 目录下
         */
        String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/image_share_to_channal/images" + File.separator + mWeiBoPhone + "_" +
                mDateTaken + ".jpg";
        return mWeiCunzhen_headPath;
    }
}
