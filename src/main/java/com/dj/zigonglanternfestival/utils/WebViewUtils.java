/*
 * Prepares Android WebViews for the app's pages. loadUrl applies a shared set of WebSettings, and
 * when the host belongs to the app's server it appends token, version, device and djkey query
 * parameters. It then either loads the page with a Referer header or, for URLs containing
 * "force_share", holds the load behind a WeChat share dialog. The Referer comes from a JSON map in
 * shared preferences and is kept in the static referer field. The share dialog reads the static
 * illegalInfoEntity, which callers set before loading such a URL. Separate helpers size the
 * WebView and wipe cookies and Web Storage.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonWeiXinDialogFactory;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class WebViewUtils {

	private static final String TAG = WebViewUtils.class.getSimpleName();

	/**
	 * 设置webview高度
	 * 
	 * @param webView
	 * @param context
	 */
	public static void setWebViewHeight(WebView webView, Context context,
			boolean hasBottomLayout) {
		int statusBarHeight = AndroidUtil.getStatusBarHeight(context);
		int h = 0;
		// Either value of hasBottomLayout gives the same height: screen height minus 50dp minus
		// the status bar. For example, 1920 - 150 (50dp at density 3) - 72 = 1698 px.
		if (hasBottomLayout) {
			h = AndroidUtil.getScreenHeight(context)
					- AndroidUtil.dip2px(context, 50)
					- statusBarHeight;
		} else {
			h = AndroidUtil.getScreenHeight(context)
					- AndroidUtil.dip2px(context, 50)
					- statusBarHeight;
		}

		L.d("", "--->>>h:" + h + ",statusBarHeight:"
				+ statusBarHeight);
		// The cast requires the WebView's parent to be a LinearLayout; other layout params throw
		// ClassCastException here.
		LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) webView
				.getLayoutParams();
		ll.height = h;
		webView.setLayoutParams(ll);
	}

	/**
	 * load url
	 * 
	 * @param webView
	 * @param url
	 */
	public static void loadUrl(WebView webView, String url,
			final Context context) {
		L.i(TAG, "--->>>url:" + url);

		// Settings are applied before every load, so a WebView used for the first time already has
		// JavaScript, DOM storage and the user-agent suffix in place.
		setWebViewCommonSetting(webView);

		// Only app-server hosts get the token, version, device and djkey parameters. The
		// application context is passed because the helpers only read preferences and version
		// info.
		if (isAppServerUrl(url)) {
			StringBuilder urlBuilder = InterceptAndAppendTokenAndDjkey(url,
					context.getApplicationContext());
			url = urlBuilder.toString();
		}

		// Any occurrence of "force_share" in the URL, including in a path or in a parameter added
		// above, takes the share route, where the page loads only after a successful share.
		if (!url.contains("force_share")) {
			webView.loadUrl(url, setReferer(url));
			L.i(TAG, "--->>>Referer:" + referer);
		} else {
			// The dialog callbacks cast context to Activity, so this route needs an Activity
			// context.
			forceWeixinShareSuccessScanIllegalImage(context, webView, url);
		}
	}

	/**
	 * Matches "xmxing.net" exactly or any subdomain of it. Comparing the whole host, or its suffix
	 * after a dot, means a host like "evilxmxing.net" does not match. LAN hosts under 192.168.0.
	 * and the host of the app's server (ZiGongConfig.BASEURL) also match. Returns false when the
	 * URL has no host, for example a relative path.
	 */
	private static boolean isAppServerUrl(String url) {
		String host = Uri.parse(url).getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("xmxing.net") || host.endsWith(".xmxing.net")
				|| host.startsWith("192.168.0.") || host.equals(Uri.parse(ZiGongConfig.BASEURL).getHost());
	}

	/**
	 * Builds the header map for loadUrl. The first key of the stored PREF_REFERER_MAP JSON that
	 * appears as a substring of url sets the static referer, and map iteration order decides which
	 * key wins when several match. If none matches, referer keeps its previous value, which is an
	 * empty string until the first match. A parse failure leaves the map without a Referer entry.
	 */
	private static Map<String, String> setReferer(String url) {
		Map<String, String> headersMap = new HashMap<>();

		try {
			String referer_json = SharedPreferencesUtil
					.getString("PREF_REFERER_MAP");
			if (!TextUtils.isEmpty(referer_json)) {

				Map<String, String> referer_map = JSON.parseObject(
						referer_json, Map.class);

				if (referer_map != null && referer_map.size() > 0) {
					for (Map.Entry<String, String> entry : referer_map
							.entrySet()) {
						L.i(
								TAG,
								"--->>>referer_json map key:" + entry.getKey()
										+ ",value:" + entry.getValue());
						if (url.contains(entry.getKey())) {
							referer = entry.getValue().toString();
							L.i(TAG,
									"--->>>Referer getValue:"
											+ entry.getValue().toString());
							break;
						}
					}
				}
			}

			headersMap.put("Referer", referer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headersMap;
	}

	private static String referer = "";

	/**
	 * Shows a share dialog before loading url. The title and dialog text come from the force-share
	 * config entry, the share text and image are chosen at random from the general share list, and
	 * the shared link carries the violation details from illegalInfoEntity. Nothing is shown, and
	 * the page never loads, when either the config entry or illegalInfoEntity is null.
	 */
	private static void forceWeixinShareSuccessScanIllegalImage(
			final Context context, final WebView webView, final String url) {

		ShareContentEntity contentEntity = AllShareContentUtils.getInstance()
				.getForce_weixin_share_success_scan_illegal_image();

		if (contentEntity == null) {
			L.i(TAG, "--->>>ShareContentEntity NUll");
			return;
		}

		String dialogContent = contentEntity.getDialogContent();
		String shareTitle = contentEntity.getShareTitle();

		List<ShareContentEntity> contentEntities = AllShareContentUtils
				.getInstance().getShare_list();

		String shareContent = "";
		String shareImageUrl = "";

		if (contentEntities != null && contentEntities.size() > 0) {
			// Picks one entry uniformly. With a null or empty list, the content and image stay
			// empty strings.
			Random random = new Random();
			int j = random.nextInt(contentEntities.size());

			ShareContentEntity entity = contentEntities.get(j);

			shareContent = entity.getShareContent();
			shareImageUrl = entity.getShare_image_url();

			L.i(TAG, "--->>>shareContent:" + shareContent
					+ ",shareImageUrl:" + shareImageUrl);
		}

		if (illegalInfoEntity != null) {
			String wzsj = illegalInfoEntity.getWzsj();
			String wzdd = illegalInfoEntity.getWzdd();
			String wzxw = illegalInfoEntity.getWzxw();
			String fkje = illegalInfoEntity.getFkje();
			String jf = illegalInfoEntity.getJf();

			L.i(TAG, "--->>>wzsj:" + wzsj + ",wzdd:" + wzdd
					+ ",wzxw:" + wzxw + ",fkje:" + fkje + ",jf:" + jf);
			// Empty or null fields become empty parameter values rather than the text "null".
			// Non-empty ones are URL-encoded with the platform default charset.
			String shareWapLink = ShareConfig.WAP_LINK_CKWZTP_SUCCESS
					+ "?wfsj="
					+ (TextUtils.isEmpty(wzsj) ? "" : URLEncoder.encode(wzsj))
					+ "&wfdz="
					+ (TextUtils.isEmpty(wzdd) ? "" : URLEncoder.encode(wzdd))
					+ "&wfxw="
					+ (TextUtils.isEmpty(wzxw) ? "" : URLEncoder.encode(wzxw))
					+ "&fkje="
					+ (TextUtils.isEmpty(fkje) ? "" : URLEncoder.encode(fkje))
					+ "&jf="
					+ (TextUtils.isEmpty(jf) ? "" : URLEncoder.encode(jf))
					+ "&a=" + illegalInfoEntity.getA() + "&b="
					+ illegalInfoEntity.getB();

			ShareNoCancleButtonDialogEntify dialogEntify = new ShareNoCancleButtonDialogEntify();
			dialogEntify.setTitleStr(context.getResources().getString(
					R.string.share_to));
			dialogEntify.setContext(context);
			dialogEntify.setContentStr(dialogContent);

			dialogEntify
					.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

						// Confirming closes the hosting page; the cast throws if context is not an
						// Activity.
						@Override
						public void confirmClick() {
							((Activity) context).finish();
						}

						@Override
						public void cancelClick() {

						}
					});

			dialogEntify.setShareTitle(shareTitle);
			dialogEntify.setShareContent(shareContent);
			dialogEntify.setShareImageUrl(shareImageUrl);
			dialogEntify.setShareWapLink(shareWapLink);

			dialogEntify
					.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {

						@Override
						public void onShare(int SHARE_STATUS) {
							// 1 表示分享成功
							if (SHARE_STATUS == 1) {
								// The plain url is loaded here, without the Referer header that
								// loadUrl would add. Any other status closes the page, so it
								// cannot be viewed without sharing.
								webView.loadUrl(url);
							} else {
								((Activity) context).finish();
							}
						}
					})

			;

			new ShareNoCancleButtonWeiXinDialogFactory(dialogEntify)
					.createDialog().show();

		}

	}

	private static void setWebViewCommonSetting(WebView webView) {
		webView.getSettings().setDomStorageEnabled(true);

		// The suffix is appended with no separator, so an agent ending in "Safari/537.36" becomes
		// "...Safari/537.36xmxing". Each call appends it again to whatever agent the WebView
		// already has.
		String userAgentString = webView.getSettings().getUserAgentString();
		userAgentString = userAgentString + "xmxing";

		L.i(TAG, "--->>>setUserAgentString userAgentString:"
				+ userAgentString);
		webView.getSettings().setUserAgentString(userAgentString);

		// 设定缩放控件隐藏
		setNoZoom(true, webView);
		webView.getSettings().setJavaScriptEnabled(true);

		// LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached
		// responses.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setAllowFileAccess(true);

		CookieManager.getInstance().setAcceptCookie(true);

		setBaiDuMapError(webView);
	}

	/**
	 * 解决百度地址错误的问题
	 * 
	 * @param webview
	 */
	private static void setBaiDuMapError(WebView webview) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setGeolocationEnabled(true);// 开启定位
		// getDir creates the private directory if it is absent. Geolocation permissions are stored
		// there, and using the application context keeps the path independent of any Activity.
		String dir = webview.getContext().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
	}

	/**
	 * 设定缩放控件隐藏
	 * 
	 * @param flag
	 * @param webView
	 */
	private static void setNoZoom(boolean flag, WebView webView) {
		// With flag true, pinch zoom is enabled while setDisplayZoomControls(false) keeps the
		// on-screen buttons hidden.
		webView.getSettings().setBuiltInZoomControls(flag);
		webView.getSettings().setSupportZoom(flag);
		webView.getSettings().setDisplayZoomControls(false);
	}

	/**
	 * Shared mutable state read by forceWeixinShareSuccessScanIllegalImage. It must be set before
	 * loadUrl is called with a force_share URL, and it stays set for later loads.
	 */
	public static IllegalInfoEntity illegalInfoEntity;

	public static StringBuilder InterceptAndAppendTokenAndDjkey(String url,
			Context context) {
		StringBuilder urlBuilder = new StringBuilder(url);

		appendTokenAndOther(context, urlBuilder);
		appendDjkey(context, urlBuilder);

		return urlBuilder;
	}

	/**
	 * 添加token参数
	 * 
	 * @param context
	 * @param urlBuilder
	 * @return
	 */
	private static StringBuilder appendTokenAndOther(Context context,
			StringBuilder urlBuilder) {
		String token = SharedPreferencesUtil.getString(
				"WEIBO_TOKEN", "");

		// The check matches "token=" anywhere, so a parameter such as "access_token=" also
		// suppresses it. The token is appended unencoded, and an empty stored value still yields
		// "token=".
		if (!urlBuilder.toString().contains("token=")) {
			if (urlBuilder.toString().contains("?")) {
				urlBuilder.append("&token=" + token);
			} else {
				urlBuilder.append("?token=" + token);
			}
		}

		// 添加版本号
		String version = Utils.getVerName(context);

		if (!urlBuilder.toString().contains("version=")) {
			if (urlBuilder.toString().contains("?")) {
				urlBuilder.append("&version=" + version);
			} else {
				urlBuilder.append("?version=" + version);
			}
		}

		// 添加device字段
		if (!urlBuilder.toString().contains("device=")) {
			if (urlBuilder.toString().contains("?")) {
				urlBuilder.append("&device=1");
			} else {
				urlBuilder.append("?device=1");
			}
		}

		return urlBuilder;
	}

	/**
	 * 添加djkey
	 * 
	 * @param context
	 * @param urlBuilder
	 * @return
	 */
	private static StringBuilder appendDjkey(Context context,
			StringBuilder urlBuilder) {
		String urlStr = urlBuilder.toString();
		String djkey;
		try {
			// If getDjkey or the encoding throws, the builder is returned unchanged. The key is
			// UTF-8 encoded, unlike the token.
			djkey = Utils.getDjkey();
			if (!urlStr.contains("djkey=")) {
				if (urlStr.contains("?")) {
					urlBuilder.append("&djkey="
							+ URLEncoder.encode(djkey, "utf-8"));
				} else {
					urlBuilder.append("?djkey="
							+ URLEncoder.encode(djkey, "utf-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return urlBuilder;
	}

	/**
	 * 清空cookie and localStorage缓存
	 *
	 * @param context
	 */
	public static void clearCookiesAndLocalstorage(final Context context) {
		// 清楚cookie
		CookieSyncManager.createInstance(context.getApplicationContext());
		// createInstance above must run before CookieSyncManager.getInstance on the pre-Lollipop
		// path. On Lollipop and later, removal is followed by flush to persist it; older releases
		// persist through sync.
		CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.removeSessionCookies(null);
			cookieManager.removeAllCookie();
			cookieManager.flush();
		} else {
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
		// 清楚locaStorage
		WebStorage webStorage = WebStorage.getInstance();
		// Deletes Web Storage data for every origin, which covers the pages' localStorage.
		webStorage.deleteAllData();
	}
}
