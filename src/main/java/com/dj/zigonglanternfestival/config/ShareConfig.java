/*
 * Lists share targets as pairs of an image address on ZiGongConfig.BASEURL_UP_CLOUD and a page
 * link on BASEURL, matched by a shared suffix, for example IMAGE_URL_PDTZ with WAP_LINK_PDTZ. All
 * values are joined once, when this class loads. Because reading ZiGongConfig fields runs its
 * static block first, a panda.server override is included, but later setBASEURL calls are not.
 */
package com.dj.zigonglanternfestival.config;

/**
 * 分享的配置信息
 */
public class ShareConfig {

	public static final String IMAGE_URL_YJNC = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/yjnc.png";
	public static final String WAP_LINK_YJNC = ZiGongConfig.BASEURL + "/wap/share/web/yjnc.php";

	public static final String IMAGE_URL_BWMXW = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/bwmxw.png";
	public static final String WAP_LINK_BWMXW = ZiGongConfig.BASEURL + "/wap/share/web/bwmxw.php";

	/**
	 * 视频直播的分享配置文件
	 */

	public static final String WAP_LINK_VIDEO_LIVE = ZiGongConfig.BASEURL + "/wap/share/web/qlive.php";

	/**
	 * The image and link in each pair end in the same file name, with png for the image and php
	 * for the page.
	 */
	public static final String IMAGE_URL_PDZCR = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/pdzcr.png";
	public static final String WAP_LINK_PDZCR = ZiGongConfig.BASEURL + "/wap/share/web/pdzcr.php";

	public static final String IMAGE_URL_PDTZ = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/pdtz.png";
	public static final String WAP_LINK_PDTZ = ZiGongConfig.BASEURL + "/wap/share/web/pdtz.php";

	public static final String IMAGE_URL_JFCG = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/jfcg.png";
	public static final String WAP_LINK_JFCG = ZiGongConfig.BASEURL + "/wap/share/web/jfcg.php";

	/**
	 * 微博 & QQ空间 分享配置文件
	 */

	public static final String IMAGE_URL_WEIBO_OR_QQZONE = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/qqzone_or_weibo.png";
	public static final String WAP_LINK_WEIBO_OR_QQZONE = ZiGongConfig.BASEURL + "/wap/share/web/qqzone_or_weibo.php";

	/**
	 * 违法查询分享配置文件
	 */

	public static final String IMAGE_URL_WFCX = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/wfcx.png";
	public static final String WAP_LINK_WFCX = ZiGongConfig.BASEURL + "/wap/share/web/wfcx.php";

	public static final String IMAGE_URL_CKWZTP = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/ckwztp.png";
	public static final String WAP_LINK_CKWZTP = ZiGongConfig.BASEURL + "/wap/share/web/ckwztp.php";

	/**
	 * A link with no image constant of its own.
	 */
	public static final String WAP_LINK_CKWZTP_SUCCESS = ZiGongConfig.BASEURL + "/wap/share/web/wzxx.php";

	/**
	 * An image only, stored under a different folder from the share images because its path has no
	 * wap/share/img segment.
	 */
	public static final String IMAGE_URL_BDJDC = ZiGongConfig.BASEURL_UP_CLOUD + "/bangding/bdjdc.png";

	public static final String IMAGE_URL_TTFS = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/ttfs.png";
	public static final String WAP_LINK_TTFS = ZiGongConfig.BASEURL + "/wap/share/web/ttfs.php";

	public static final String IMAGE_URL_WDJMFX = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/wdjmfx.png";
	public static final String WAP_LINK_WDJMFX = ZiGongConfig.BASEURL + "/wap/share/web/wdjmfx.php";
	
	public static final String IMAGE_URL_ZZCF_CF = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/zzcf_cf.png";
	/**
	 * Like every other constant here, its text is fixed at class load from the base addresses as
	 * they stood at that time.
	 */
	public static final String WAP_LINK_ZZCF_CF = ZiGongConfig.BASEURL + "/wap/share/web/zzcf_cf.php";
	
	public static final String IMAGE_URL_ZZCF_WC = ZiGongConfig.BASEURL_UP_CLOUD + "/wap/share/img/zzcf_wc.png";
	public static final String WAP_LINK_ZZCF_WC = ZiGongConfig.BASEURL + "/wap/share/web/zzcf_wc.php";
}
