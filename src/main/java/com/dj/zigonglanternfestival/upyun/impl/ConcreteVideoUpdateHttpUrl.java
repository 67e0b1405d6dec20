/*
 * Overrides only the one-argument form, building a new /report/vedio/ path from the formatted
 * date, the stored WEIBO_PHONE value and the current milliseconds. It keeps the extension of the
 * path passed in; the no-argument form still returns null from BaseHttpUrl.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 视频上传类
 */
public class ConcreteVideoUpdateHttpUrl extends BaseHttpUrl {

    /**
     * 使用传入文件的扩展名生成上传地址
     */
    @Override
    public String getHttpUrl(String secrectPath) {
        String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
        long mDateTaken = System.currentTimeMillis();
        /**
         * 生成视频上传的保存地址
         */

         String   mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/report/vedio" + File.separator + mWeiBoPhone + "_" +
                     mDateTaken+secrectPath.substring(secrectPath.lastIndexOf("."));
        // The extension starts at the last dot of secrectPath: "a.b/v.3gp" gives ".3gp". A null
        // path throws, and so does one with no dot.
        return mWeiCunzhen_headPath;

    }

}
