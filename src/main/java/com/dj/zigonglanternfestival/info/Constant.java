/*
 * Shared string keys and one mutable width value, gathered in a class with no methods.
 */
package com.dj.zigonglanternfestival.info;

public class Constant {
    /**
     * Static and not final, so it is 0 until some code assigns it, and after that every reader in
     * the process sees the same value.
     */
    public static int WIN_WIDTH;
    public static final String HEADICON = "touxiang";//头像
    public static final String NICHENG = "nicheng";//昵称
    public static final String YUNDU_SETING = "YUNDU_SETING";
    public static final String LABLEW = "lablew";//标签
    public static final String GAOSU_SETING = "GAOSU_SETING";//高速设置
    public static final String SHOUFEI_SETING = "SHOUFEI_SETING";//收费设置
    public static final String PANDA = "Panda";//Panda
    public static final String PASSWORD = "passWord";//密码
    public static final String USERNAME = "userName";//用户名
    public static final String CHNNELS = "chnnels";//频道
    public static final String CHNNELS_GZ = "chnnels_gz";//关注频道
    /**
     * Unlike the keys around them, these two values are Chinese display texts rather than ASCII
     * key names.
     */
    public static final String CHNNELS_QX = "取消";//取消
    public static final String CHNNELS_BJ = "编辑";//编辑
    public static final String TRAFFICCOMMON = "TrafficCommon";
    public static final String ISLOGIN = "login";//是否登录
    /**
     * Two pairs of keys name the same kinds of coordinate: jd/wd and latitude/longitude differ
     * only in their key text, so a read must use the same key as the matching write.
     */
    public static final String JD = "jd";//经度
    public static final String WD = "wd";//纬度
    public static final String CITY_ID = "city_id";
    public static final String LATITUDE = "latitude";//纬度
    public static final String LONGITUDE = "longitude";//经度
    public static final String TITLE = "title";//标题
    public static final String SHORT_TITLE = "short_title";//短标题
    /**
     * Not final, so it can be reassigned at run time, which changes the key that every later
     * reader sees.
     */
    public static String TITLE_TYPE = "title_type";//标题类型
    /**
     * Holds a fully qualified class name rather than a short key.
     */
    public static final String LOGIN_PANDA_ACTIVITY = "com.dalvebex.panda.LoginPanDaAccountActivity";//登陆Panda账号
    public static final String GROUP_CHANNEL_INFO_LIST = "group_channel_info_list";//分组频道信息列表

}
