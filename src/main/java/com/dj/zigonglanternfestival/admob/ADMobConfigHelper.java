/*
 * Resolves an ad-slot id to its configuration, returning it only when the slot is switched on, so
 * callers treat null as no ad for that slot.
 */
package com.dj.zigonglanternfestival.admob;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.AdConfigInfo;

import java.util.ArrayList;

public class ADMobConfigHelper {

    public static final String AD_ID_LAUNCHER = "1";// 闪屏
    public static final String AD_ID_HOME_BANAER = "2";// 首页横幅
    public static final String AD_ID_HOME_TOUTIAO = "3";// 头条广告
    public static final String AD_ID_CIRCLE = "4";// 圈子插入广告
    public static final String AD_ID_TOPIC = "5";// 话题插入广告

    /**
     * 根据广告位id获取广告点
     *
     * @param ad_id 广告位id
     * @return 已开启的广告配置，没有则为null
     */
    public static AdConfigInfo getAdMobByid(String ad_id) {
        // Test mode ignores the id and returns a fresh enabled config with pos "2" for every slot.
        if(ZiGongConfig.IS_TEST){
            AdConfigInfo adConfigInfo = new AdConfigInfo();
            adConfigInfo.setIsShow("1");
            adConfigInfo.setPos("2");
            return adConfigInfo;
        }else{
            ArrayList<AdConfigInfo> adConfigInfos = ZiGongConfig.adConfigs;
            if (adConfigInfos != null) {
                // The first entry whose id matches and whose isShow equals "1" wins; a matching
                // but disabled entry does not stop the scan, and a null list or no hit gives null.
                for (AdConfigInfo adConfigInfo:adConfigInfos){
                    if(adConfigInfo.getAd_id().equals(ad_id)){
                        if(adConfigInfo.getIsShow().equals("1")){
                            return adConfigInfo;
                        }
                    }
                }
            }
            return null;
        }
    }
}
