/*
 * Returns secrectPath as given when it is non-empty. For null or empty input it builds a new path
 * from the formatted date, /report/vedio/, the stored WEIBO_PHONE value, the current milliseconds
 * and the extension of the file path passed to the constructor.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 具体 聊天视频上传类
 */
public class ConcreteChatVideoUpdateHttpUrl extends BaseHttpUrl {

    private String path;

    public ConcreteChatVideoUpdateHttpUrl(String path) {
        this.path = path;
    }

    /**
     * 有实际视频 secrectPath 则使用实际视频地址，否则使用自定义地址
     */
    @Override
    public String getHttpUrl(String secrectPath) {

        if(secrectPath == null|| secrectPath.equals("")){
            // The random fallback of 0 to 99 applies only when no WEIBO_PHONE is stored.
            String mWeiBoPhone = SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100));
            long mDateTaken = System.currentTimeMillis();
            /**
             * 生成视频上传的保存地址，扩展名取自本地文件
             */

            String mWeiCunzhen_headPath = TimeUtils.formateDateOne(new Date()) + "/report/vedio" + File.separator + mWeiBoPhone + "_" +
                    mDateTaken + path.substring(path.lastIndexOf("."));
            // The extension starts at the last dot, so "clip.mov" adds ".mov". With no dot,
            // substring(-1) throws StringIndexOutOfBoundsException.
            return mWeiCunzhen_headPath;
        }
        return secrectPath;

    }

}
