/*
 * Shows one news article inside a ViewPager page whose WebView first loads a randomly chosen local
 * HTML template and is then filled through JavaScript calls. show builds the page, and
 * loadWebContent posts a message that the handler re-posts every 100 ms until
 * HelloWebViewClient.onPageFinished records a finished template in LoadSuccess. loadContent then
 * starts AsyncAppData, which fetches the article JSON from the server, injects the title, body
 * text and images into the template, and marks the page loaded. Page index, view tag, LoadSuccess
 * key and position in webs are all the same number, so each list index must match the page it was
 * built for.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.TimeUtil;
import com.dj.zigonglanternfestival.custom.WebContent;
import com.dj.zigonglanternfestival.imageloader.WebImageLoader;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Value;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NewsWebViewActivity extends BaseThemeActivity
{
	private String TAG = this.getClass().getName();
	private MyPagerAdapter myAdapter;
	private ViewPager myViewPager;
	/**
	 * Prebuilt page views handed out by MyPagerAdapter; the size of this list is the page count.
	 */
	private List<View> mListViews;
	/**
	 * Holders kept in page order: webs.get(i) is the holder for page i, and onPageFinished,
	 * onPageStarted and onPageSelected all rely on that.
	 */
	private ArrayList<webViewHolder> webs = new ArrayList<NewsWebViewActivity.webViewHolder>();

	/**
	 * Keyed by page view ID and set to true once that page's template HTML has finished loading;
	 * handle polls it before any content is injected.
	 */
	private Map<Integer, Boolean> LoadSuccess = new HashMap<Integer, Boolean>();

	// inner class webView
	public class webViewHolder
	{
		public WebView web;
		public LinearLayout loading;
		public LinearLayout failure;
		public FrameLayout view;
		public View viewSet;
		/**
		 * Set once article content has been injected, so onPageSelected does not fetch it again.
		 */
		public boolean bloaded = false;
		/**
		 * An index into temp, not the template number itself; the template number is
		 * temp[templet].
		 */
		public int templet;
		private ImageButton goldfinger;
	}

	/**
	 * Font size passed as the third argument of the template's insertContentText call.
	 */
	public static int contentTextSize = 18;

	private WebImageLoader mWebImageLoader;

	/**
	 * Replaced in onCreate by the intent extra and used as the article ID in the detail request.
	 */
	private int ccid = -1;
	// 新闻模板地址列表
	private int[] temp =
	{ 1, 5, 2, 5, 5 };
	// 标题颜色列表
	private String[] titleColor =
	{ "#0269c8", "#cd4e02", "#a49601",
			"#0d87c9", "#0358a6", "#caa302",
			"#d11800", "#d20702"
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		// getIntExtra falls back to 0 when the extra is missing, so the initial -1 is never kept.
		this.ccid = getIntent().getIntExtra("ccid", 0);
		Log.i(TAG, "Web_onCreate_ccid=============" + this.ccid);
		mWebImageLoader = WebImageLoader.getInstance(this);
		show();
	}

	public void show()
	{
		myAdapter = new MyPagerAdapter();
		myViewPager = (ViewPager) findViewById(R.id.news_viewpager);

		mListViews = new ArrayList<View>();
		// The bound i <= 0 makes this loop run once, so the pager holds a single page with view ID
		// 0.
		for (int i = 0; i <= 0; i++)
		{
			Random r = new Random();
			// Picks a template index. For example, nextInt() = 13 gives 13 % 5 = 3, and temp[3] =
			// 5 loads news_template_05.
			int randNum =
					(Math.abs(r.nextInt())) % temp.length;
			mListViews.add(addViewToViewPager(i, randNum));
		}
		if (null != mListViews)
		{

			Log.i(TAG, "show_mListViews.size=============" + mListViews.size());
		}

		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new myOnPageChangeListener());
		getLayoutInflater();
		// Must run after addViewToViewPager has filled webs; it queues the content load for page
		// 0, which then waits for that page's template.
		loadWebContent(ccid, webs.get(0).web, webs.get(0).templet);
	}

	/**
	 * Inflates one page, configures its WebView and starts loading the template asset immediately,
	 * so the template can finish while the article is still being requested. The holder is
	 * appended to webs, so viewID must equal the holder's position there.
	 */
	private View addViewToViewPager(int viewID, int templet)
	{
		Log.i(TAG, "addViewToViewPager_viewID=============" + viewID);
		webViewHolder webHolder = new webViewHolder();
		webHolder.view = (FrameLayout) LayoutInflater.from(
				this).inflate(R.layout.webviews, null);
		webHolder.view.setTag(viewID);
		webHolder.web = (WebView) webHolder.view
				.findViewById(R.id.webview);
		webHolder.loading = (LinearLayout) webHolder.view
				.findViewById(R.id.web_loading_view);
		webHolder.failure = (LinearLayout) webHolder.view
				.findViewById(R.id.web_load_failure_view);
		webHolder.templet = templet;
		webHolder.web.getSettings().setDatabaseEnabled(false);
		webHolder.web.getSettings().setSupportZoom(false);
		webHolder.web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webHolder.viewSet = webHolder.view.findViewById(R.id.setting_layout);
		webHolder.web.setHorizontalScrollBarEnabled(false);
		webHolder.web.setTag(viewID);
		webHolder.web.setVerticalScrollBarEnabled(true);

		webHolder.web.getSettings().setJavaScriptEnabled(true);
		webHolder.web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webHolder.web.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);

		webHolder.web
				.setWebViewClient(new HelloWebViewClient(viewID));
		webHolder.web.setDownloadListener(new MyWebViewDownLoadListener());

		// For templet 3, temp[3] = 5, so the URL ends in news_template_05/news_template.html.
		webHolder.web
				.loadUrl("file:///android_asset/html/news_template_list/news_template_0"
						+ temp[templet] + "/news_template.html");
		webHolder.loading.setVisibility(View.VISIBLE);
		webs.add(webHolder);
		// A background colour of 0, together with alpha 0 on the background drawable, makes the
		// WebView transparent so the layout behind it shows through.
		webHolder.web.setBackgroundColor(0); // 注:此行即为关键代码

		webHolder.web.getBackground().setAlpha(0); // 设置填充透明度

		return webHolder.view;
	}

	/**
	 * Defers the content load through handle by 100 ms. arg1 carries the article ID, arg2 the
	 * template index and obj the target WebView.
	 */
	private void loadWebContent(int id, WebView web, int templet)
	{
		Log.i(TAG, "Web_loadWebContent.id=============" + id);
		Message msg = new Message();
		msg.arg1 = id;
		msg.arg2 = templet;
		msg.obj = web;
		handle.sendMessageDelayed(msg, 100);
	}

	/**
	 * Polls LoadSuccess. While no recorded page has finished its template, the same request is
	 * re-posted after another 100 ms; once one has, loadContent runs. The loop checks keys 0 to
	 * size-1, which matches the page view IDs used here, and there is no retry limit.
	 */
	Handler handle = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			int id = msg.arg1;
			int templet = msg.arg2;
			WebView web = (WebView) msg.obj;
			boolean result = false;
			if (null != LoadSuccess)
			{
				for (int i = 0; i < LoadSuccess.size(); i++)
				{
					if (null != LoadSuccess.get(i))
					{
						if (LoadSuccess.get(i))
						{
							result = true;
							break;
						}
					}
				}
			}

			if (!result)
			{// wait
				Message msg1 = new Message();
				msg1.arg1 = id;
				msg1.arg2 = templet;
				msg1.obj = web;
				handle.sendMessageDelayed(msg1, 100);
			}
			else
			{// load content
				loadContent(id, web, templet);
			}
		}
	};

	/**
	 * Shows the template's loading indicator at half the screen height, then starts the network
	 * request; AsyncAppData receives the template number temp[templet], not the index.
	 */
	private void loadContent(int id, WebView web, int templet)
	{
		Log.i(TAG, "Web_loadContent_id=============" + id);
		web.loadUrl("javascript:showContentTextLoading('"
				+ Value.Screen.height / 2 + "');");
		new AsyncAppData(web, id, temp[templet]).execute();
	}

	/**
	 * Queues one image task per media URL, passing each URL's position in the array together with
	 * the WebView.
	 */
	public void loadWebPic(String[] media, WebView web)
	{
		for (int i = 0; i < media.length; i++)
		{
			this.mWebImageLoader.addTask(media[i], i, web);
		}
	}

	/**
	 * Per-page client whose viewID ties load events back to the holder at webs.get(viewID) and to
	 * the matching LoadSuccess key.
	 */
	private class HelloWebViewClient extends WebViewClient
	{
		int viewID;

		public HelloWebViewClient(int ID)
		{
			this.viewID = ID;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.i(TAG, "Web_shouldOverrideUrlLoading_url=============" + url);
			String[] t = url.split("[?]");
			if (t.length > 1)
			{
				String[] tt = t[1].split("[&]");
				if (tt.length > 1)
				{
					String[] ttt = tt[1].split("[=]");
					if (tt[0].equals("_zkcmd=open_media") && ttt.length > 1)
					{
						// Asks the page script to run getimgarry before the picture activity
						// starts; head_big is filled only when the WebView tag is a String, and
						// null is sent otherwise.
						view.loadUrl("javascript:getimgarry()");
						Intent intent = new Intent(
								NewsWebViewActivity.this, NewPicActivity.class);
						intent.putExtra("head_big", view.getTag() instanceof String ? (String) view.getTag() : null);
						intent.putExtra("type", 2);

						NewsWebViewActivity.this.startActivity(intent);
						return true;
					}
				}
			}
			// Every other URL that does not contain tel: is loaded in the same WebView. Both paths
			// return true, so the system never handles the link itself and tel: links do nothing.
			if (url.indexOf("tel:") < 0)
			{
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			Log.i(TAG, "Web_onPageFinished_url=============" + url);
			// Unblocks handle, which waits for a true entry before injecting content.
			LoadSuccess.put(viewID, true);
			webs.get(viewID).loading.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			Log.i(TAG, "Web_onPageStarted_url=============" + url);
			webs.get(viewID).loading
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Serves the prebuilt views from mListViews; each item's key object is the view itself, which
	 * is why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter

	{

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position,
				Object object)
		{
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void finishUpdate(View container)
		{
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}
	}

	/**
	 * Prepares HTML for a single-quoted JavaScript string argument: carriage returns, newlines and
	 * tabs are removed, each backslash is doubled, and then each quote is escaped, so a'b\c
	 * becomes a\'b\\c. Backslashes must be doubled first, or the backslashes added in front of
	 * quotes would be doubled as well.
	 */
	public String getHtml(String url)
	{
		return url.replaceAll("\r", "").replaceAll("\n", "")
				.replaceAll("\t", "")
				.replaceAll("\\\\", "\\\\\\\\")
				.replaceAll("'", "\\\\'");
	}

	/**
	 * Finds the holder that owns a WebView by identity and returns null when the WebView is not in
	 * webs.
	 */
	private webViewHolder holderOf(WebView web)
	{
		for (webViewHolder h : webs)
		{
			if (h.web == web)
				return h;
		}
		return null;
	}

	private static String escapeJs(String s)
	{
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\u0025"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Fetches one article's JSON from the detail endpoint in the background and injects it into
	 * its WebView on the UI thread.
	 */
	class AsyncAppData extends HttpGetFromServer
	{
		WebView web;
		int id;
		int templet;
		public WebContent webContent;

		/**
		 * Here templet is the template number (1, 2 or 5), not an index into temp.
		 */
		public AsyncAppData(WebView web, int id, int templet)
		{
			super(
					NewsWebViewActivity.this,
					ZiGongConfig.BASEURL
					 + "/user_api/zigong/detail.php?&ccid=" + id, null);
			this.web = web;
			this.id = id;
			this.templet = templet;
		}

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected void onPostExecute(String result)
		{
			// Any of these known error texts, a null or empty body, or 404 is treated as a failed
			// load and shows the page's failure view without parsing.
			if ("error".equals(result) || result == null ||
					"".equals(result) ||
					"\u672a\u83b7\u5230\u6570\u636e\uff01".equals(result) ||
					"\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef?".equals(result) ||
					"\u7f51\u7edc\u5f02\u5e38,\u5728\u8bbe\u7f6e\u4e2d\u5207\u6362\u5176\u4ed6\u7f51\u7edc\u8bd5\u8bd5!".equals(result) ||
					"404".equals(result))
			{
				holderOf(web).failure.setVisibility(View.VISIBLE);
			}
			else
			{
				// A body that parses but has no content is also a failure; the early return still
				// refreshes the adapter.
				webContent =
						JSON.parseObject(result, WebContent.class);
				if (webContent == null || webContent.getContent() == null)
				{
					holderOf(web).failure.setVisibility(View.VISIBLE);
					myAdapter.notifyDataSetChanged();
					return;
				}
				Log.i(TAG,
						"Web_AsyncAppData_doInBackground_webContent.content============="
								+ webContent.getContent());

				// Marked before injection, so returning to this page does not request it again.
				holderOf(web).bloaded = true;

				loadWebPic(webContent.getMedia(), web);

				Random r = new Random();
				// For example, nextInt() = 21 gives 21 % 8 = 5, which selects #0358a6 as the title
				// colour.
				int randNum =
						(Math.abs(r.nextInt())) % titleColor.length;

				String html = webContent.getContent();
				System.out.println(html.indexOf("ent_loading"));
				html = html.replaceAll("ent_loading_night", "ent_loading");
				// Template 5 uses insertContentTitle, and templates 1 and 2 use
				// insertContentTitleForNewTemple. Date, author and title are passed as
				// single-quoted arguments, which is why author and title go through escapeJs.
				if (templet == 5)
					web.loadUrl("javascript:insertContentTitle('" +
							TimeUtil.getDate(webContent.getDate()) + "','"
							+ escapeJs(webContent.getAuther_name()) + "','"
							+ escapeJs(webContent.getTitle()) +
							"','" + titleColor[randNum] + "','','','');");
				else
					web.loadUrl("javascript:insertContentTitleForNewTemple('" +
							TimeUtil.getDate(webContent.getDate()) + "','"
							+ escapeJs(webContent.getAuther_name()) + "','"
							+ escapeJs(webContent.getTitle()) +
							"','" + titleColor[randNum] + "','','','');");
				Log.v("content", html);
				// The body HTML goes through getHtml rather than escapeJs, so only quotes,
				// backslashes and whitespace control characters are changed.
				web.loadUrl("javascript:insertContentText('"
						+ getHtml(html) + "','','"
						+ contentTextSize + "','0');");
				// Replaces the integer page tag with the media array once the content is shown.
				web.setTag(webContent.getMedia());
			}
			myAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Performs the same injection as AsyncAppData but reads the article from a local file named
	 * after the ID. Parameters must be passed in the order Integer ID, WebView, Integer template
	 * number, and the ID doubles as the index into webs, so it must be a page index.
	 */
	class AsyncAppDataLoadText extends AsyncTask<Object, Void, String>
	{
		int id;
		int templet;
		public WebContent webContent;
		WebView web;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(Object... params)
		{
			id = (Integer)
					params[0];
			web =
					(WebView) params[1];
			templet =
					(Integer) params[2];
			// Reads <id>.txt from Util.newsContentFilePath, for example 12.txt for ID 12.
			String content =
					Util.readFile(Util.newsContentFilePath,
							id + ".txt");
			Log.i(TAG,
					"Web_AsyncAppDataLoadText_doInBackground_newsContentFilePath============="
							+ Util.newsContentFilePath);
			Log.i(TAG,
					"Web_AsyncAppDataLoadText_doInBackground_result============="
							+ content);
			return content;
		}

		@Override
		protected void onPostExecute(String result)
		{

			if ("error".equals(result) || result == null
					|| "".equals(result))
			{
				webs.get(id)
						.failure
						.setVisibility(View.VISIBLE);

			}
			else
			{
				webContent =
						JSON.parseObject(result,
								WebContent.class);
				if (webContent != null)
				{
					loadWebPic(webContent.getMedia(), web);
					Random r = new Random();
					int randNum = r.nextInt();
					randNum =
							Math.abs(randNum) % titleColor.length;
					String html = webContent.getContent();
					html = html.replaceAll(
							"ent_loading_night", "ent_loading");
					if (templet == 5)
						web.loadUrl("javascript:insertContentTitle('"
								+ TimeUtil.getDate(webContent.getDate())
								+ "','"
								+ escapeJs(webContent.getAuther_name()) + "','"
								+ escapeJs(webContent.getTitle()) +
								"','" + titleColor[randNum]
								+ "','','','');");
					else
						web.loadUrl(
								"javascript:insertContentTitleForNewTemple('"
										+ TimeUtil
												.getDate(webContent
														.getDate())
										+ "','"
										+ escapeJs(webContent.getAuther_name())
										+ "','"
										+ escapeJs(webContent.getTitle()) +
										"','" + titleColor[randNum]
										+ "','','','');");
					web.loadUrl("javascript:insertContentText('"
							+ getHtml(html) + "','','"
							+ contentTextSize + "','0');");
					web.setTag(webContent.getMedia());
					((webViewHolder) webs.get(id))
							.bloaded = true;
				}
				else
				{
					((webViewHolder) webs.get(id))
							.failure.setVisibility(View.VISIBLE);
				}
			}
			myAdapter.notifyDataSetChanged();
		}
	}

	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageSelected(int arg0)
		{
			// A page whose content has not been injected yet is loaded on first selection; loaded
			// pages are left as they are.
			if (!webs.get(arg0).bloaded)
			{
				loadWebContent(arg0, webs.get(arg0).web, webs.get(arg0).templet);
			}
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Page start and end calls are paired with resume and pause, so the analytics page time
		// covers only the visible period.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Hands any download link to another app through ACTION_VIEW instead of downloading it inside
	 * the WebView.
	 */
	private class MyWebViewDownLoadListener implements
			DownloadListener
	{

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength)
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
