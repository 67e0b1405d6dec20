/*
 * Marker strings that the factory matches literally anywhere in a URL with contains, so characters
 * like "?" and "#" are plain text here, and each marker must stay out of URLs meant for another
 * strategy.
 */
package com.dj.zigonglanternfestival.urlintercept;

/**
 * 拦截URL的类型
 */

public class UrlInterceptType {
   public final static String CALL_PHONE = "tel:";
   public final static String MY_CAR_ID = "mycarid=";//车辆id
   public final static String TRAFFIC_OPRATION = "action=jgyw";//TrafficOprationStrategy交管业务标签
   public final static String VOICE_CHANNAL = "action=yypd";//VoiceChannalStrategy语音频道
   public final static String TALK_CHANNAL = "action=htlb";//话题频道
   public final static String TALK_CHANNAL_LIVE = "action=zbpd";//直播频道
   public final static String TALK_CHANNAL_CONTENT = "action=htxx";//话题详情
   public final static String EXIT_XMXING_NET = "exit.appsite.example";//退出
   public final static String GET_USER_ID = "yjhmak=";//获取userId
   public static final String MY_DRIVER_ID = "mydriverid=";//My Driver ID
   public static final String H5_NATIVE = "alipays://platformapi";//调用支付宝
   public static final String H5_WEIXIN = "weixin://wap/pay?";//调用微信
   public static final String ZTZT_WC = "ztzt=wc";
   /**
    * Not a factory key; ConcreteUrlInterceptStrategy compares it with the URL host, accepting the
    * domain itself or any subdomain rather than any string that contains it.
    */
   public static final String SHOP_URL_INTERCEPT = "appsite.example";//请求的地址包含此串时，就拼接上“token”
   public static final String INTRANET_TEST_ADD_TOKEN = "192.168.0";
   public static final String SHARE = "share.appsite.example";//分享
   public static final String MY_WALLET = "mywallet.appsite.example";
   public static final String LOTTERY = "finish_userinfo_lottery";//抽奖完成
   public static final String REWARD = "action=faq";//悬赏话题进入
   public static final String BANKE_PAY_FINISH = "#tfbank.finish.appsite";//银行充值支付完成回调到app端的识别参数
   /**
    * Ends in "?", so a matched URL always has a query string and SafeAuthenticationStrategy can
    * append with "&".
    */
   public static final String SAFE_AUTHENTICATION = "https://api.appsite.example/connect/oauth2/authorize.php?";//安全认证地址，由SafeAuthenticationStrategy 追加loginkye 和时间戳


}
