/*
 * Holds constant strings: user-facing HTTP error messages, two SharedPreferences file names and
 * the keys stored in them, plus three mutable cache strings. Util picks USER_PREFERENCES or
 * USER_PREFERENCES_1 by appName and reads the matching keys.
 */
package com.jallerel.traffic.punish.utils;

public class ConfigInfo {

    public static final class HTTPRETURN {
        public static final String HTTPERROR = "未获到数据！";
        // http请求的过程中发生错误
        public static final String COMMHTTPERRORS = "网络异常?";
        // http请求过程中发生400错误
        public static final String HTTP_ERROR_400 = "暂时没有消息!";
        // http请求过程中发生401错误
        public static final String HTTP_ERROR_401 = "用户名或密码错误?";
        // 被删除的错误信息
        public static final String HTTP_ERROR_MSG_DEL = "消息已经被删?";
        // 404错误信息
        public static final String HTTP_ERROR_CODE_404 = "404";
        // 域名错误
        public static final String HTTP_ERROR_DOMAIN = "域名";

    }
    public static final String USER_PREFERENCES = "Panda_DATA";
    public static final String USER_PREFERENCES_1 = "WEIBO_USER_PREFERENCES";
    // 访问用户名
    public static final String PREF_USERNAME = "WEIBO_USERNAME";
    /**
     * Each _1 key holds the same string as its plain partner, so either name addresses the same
     * entry. The _1 keys are paired with the USER_PREFERENCES_1 file.
     */
    public static final String PREF_USERNAME_1 = "WEIBO_USERNAME";
    // 访问用户密码
    public static final String PREF_PASSWORD = "WEIBO_PASSWORD";
    public static final String PREF_PASSWORD_1 = "WEIBO_PASSWORD";
    // 访问服务器地址
    public static final String PREF_SERVER_ADDRESS = "WEIBO_SERVER_ADDRESS";
    // 用户名
    public static final String PREF_NAME = "WEIBO_NAME";
    // 用户邮箱
    public static final String PREF_EMAIL = "WEIBO_EMAIL";
    // 用户手机号
    public static final String PREF_PHONE = "WEIBO_PHONE";
    // 用户手机号
    public static final String PREF_PHONE_1 = "WEIBO_PHONE";
    // 头像指向
    public static final String PREF_HEADICON = "WEIBO_HEADICON";
    // 外链到达到activity
    public final static String PREF_LINK_ACTIVITY = "LINK_ACTIVITY";
    //档案编号
    public static final String PREF_DABH = "WEIBO_DABH";
    //驾驶证号
    public static final String PREF_JSZH = "WEIBO_JSZH";
    //权限
    public static final String PREF_PERMISSIONS = "WEIBO_PERMISSIONS";
    /**
     * In the TrafficCommon file Util stores an int here. A save writes 2 when the other item is
     * already bound and 3 otherwise, and cleanCarFlag writes 3.
     */
    public static final String PREF_PERMISSIONS_1 = "WEIBO_PERMISSIONS";
    /**
     * Holds the saved car data. Util treats an empty string or "[]" as no car bound.
     */
    public static final String PREF_BindcarInfo = "WEIBO_BindcarInfo";
    //用户电话
    public static final String PREF_DRIVER_PHONE = "DRIVER_PHONE";

    /**
     * Mutable statics, shared across the process and starting empty; nothing in this class fills
     * them.
     */
    public static String CACHE_DABH = "";
    public static String CACHE_JZSH = "";
    public static String CACHE_XM = "";

    public static final String PREF_VIP_DAYS = "VIP_SURPLUS";
}
