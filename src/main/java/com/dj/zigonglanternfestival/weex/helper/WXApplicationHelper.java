/*
 * doOnCreate must run once with the Application before any weex page renders. It first initializes
 * the engine, then registers eight modules and one component under the names pages use to find
 * them.
 */
package com.dj.zigonglanternfestival.weex.helper;

import android.app.Application;

import com.dj.zigonglanternfestival.weex.module.WXAction;
import com.dj.zigonglanternfestival.weex.module.WXGaoDeMapComponent;
import com.dj.zigonglanternfestival.weex.module.WeexAutoPhoto;
import com.dj.zigonglanternfestival.weex.module.WeexBLEAction;
import com.dj.zigonglanternfestival.weex.module.WeexCacheModule;
import com.dj.zigonglanternfestival.weex.module.WeexGetUnReadMessageModule;
import com.dj.zigonglanternfestival.weex.module.WeexLoadingViewModule;
import com.dj.zigonglanternfestival.weex.module.WeexOpenWechatMiniProgress;
import com.dj.zigonglanternfestival.weex.module.WeexUpLocationTime;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * 应用启动时初始化 Weex 引擎，并注册本应用提供给 weex 页面的模块和组件
 * （模块名即类名，地图组件名为 gaodemap）。
 */
public class WXApplicationHelper {

    public void doOnCreate(Application application) {
        // No adapters are set on the builder, so the engine runs with its defaults.
        WXSDKEngine.initialize(application, new InitConfig.Builder().build());
        // One try block covers every registration. A WXException from any call skips all the calls
        // after it, so the entries at the end, such as the gaodemap component, are the first ones
        // lost.
        try {
            // Names are literal strings, so renaming a class leaves unchanged the name pages use.
            WXSDKEngine.registerModule("WXAction", WXAction.class);
            WXSDKEngine.registerModule("WeexBLEAction", WeexBLEAction.class);
            WXSDKEngine.registerModule("WeexAutoPhoto", WeexAutoPhoto.class);
            WXSDKEngine.registerModule("WeexCacheModule", WeexCacheModule.class);
            WXSDKEngine.registerModule("WeexGetUnReadMessageModule", WeexGetUnReadMessageModule.class);
            WXSDKEngine.registerModule("WeexLoadingViewModule", WeexLoadingViewModule.class);
            WXSDKEngine.registerModule("WeexOpenWechatMiniProgress", WeexOpenWechatMiniProgress.class);
            WXSDKEngine.registerModule("WeexUpLocationTime", WeexUpLocationTime.class);
            WXSDKEngine.registerComponent("gaodemap", WXGaoDeMapComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
