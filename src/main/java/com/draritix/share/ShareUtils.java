/*
 * Starts a ShareSDK one-key share of a ShareBean to the platform named in the bean. newInstance
 * returns a fresh object on each call. share turns off SSO during authorisation and copies the
 * title and text into an OnekeyShare. It adds the image URL and web link only when they are
 * non-empty, attaches a callback, and shows the share UI over the stored context, which must be an
 * Activity.
 */
package com.draritix.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draritix.addition.bean.ShareBean;

import java.util.HashMap;

public class ShareUtils {
    Context context;
    private static volatile ShareUtils mShareinstance;


     private  ShareUtils(Context context){
        this.context=context;
    }

    public static ShareUtils newInstance(Context context){
        return  new ShareUtils(context);
    }




    public void share(ShareBean shareBean){

        //普通分享
        OnekeyShare oks = new OnekeyShare();
        // 设置是否不使用单点登陆
        oks.disableSSOWhenAuthorize();
        // Sets a single target platform from the bean; ShareDialog fills it with Wechat.NAME or
        // WechatMoments.NAME just before calling share.
        String currentType=shareBean.getSharePlatform();
        oks.setPlatform(currentType);//指定要分享的目标!!!
        // 设置标题
        oks.setTitle(shareBean.getShareTitle());
        // 设置内容
        oks.setText(shareBean.getShareContent());
        // A null or empty image URL or link is skipped, so that value is never set on the
        // OnekeyShare.
        if (!TextUtils.isEmpty(shareBean.getImageUrl())){
            // 缩略图
            oks.setImageUrl(shareBean.getImageUrl());
        }
        if (!TextUtils.isEmpty(shareBean.getH5Url())){
            // 网页链接
            oks.setUrl(shareBean.getH5Url());
        }

        /*2.设置回调!*/
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        // This cast throws ClassCastException when context is not an Activity, for example an
        // application context.
        oks.show((Activity)context);

    }

}
