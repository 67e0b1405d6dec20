package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * The app's constants (com.dalvebex.panda.utils.Config) plus the channel addresses that the
 * lantern-festival screens name through this package.
 */
public class Config extends com.dalvebex.panda.utils.Config {
    /** 频道列表(按经纬度筛选) */
    public static String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_channel_list.php";
    /** 取消关注频道 */
    public static String qxgz_url = ZiGongConfig.BASEURL + "/user_api/zigong/unfollow_channel.php";
    /** 关注频道 */
    public static String gz_url = "/user_api/zigong/follow_channel.php";
    /** 绑定信息页 */
    public static String BIND_INFO = ZiGongConfig.BASEURL + "/user_api/zigong/bind_info.php";
}
