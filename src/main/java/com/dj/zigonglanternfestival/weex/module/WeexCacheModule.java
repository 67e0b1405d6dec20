/*
 * Stores and reads string values for Weex JS by key through SharedPreferencesUtil, so a value
 * saved with setWeexCache can be read back later with getWeexCache.
 */
package com.dj.zigonglanternfestival.weex.module;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * weex缓存
 */

public class WeexCacheModule extends WXModule {

    @WXModuleAnno(runOnUIThread = true)
    public Object getWeexCache(String key){
        return SharedPreferencesUtil.getString(key);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void setWeexCache(String key,String value){
        SharedPreferencesUtil.saveString(key,value);
    }
}
