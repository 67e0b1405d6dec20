// Stand-in for ShareSDK (cn.sharesdk.framework): entry point; hands out platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Platform getPlatform(String name) {
        return getPlatform(sContext, name);
    }

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        if (QQ.NAME.equals(name)) {
            return new QQ(context);
        }
        if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }
}
