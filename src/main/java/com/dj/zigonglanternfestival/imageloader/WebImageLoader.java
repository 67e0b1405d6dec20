/*
 * Loads images for WebViews in the background and hands each one to the page through a JavaScript
 * call. addTask tags a WebView with its image URL and index and queues it in taskMap. doTask runs
 * at once or after unlock, submits each queued entry to a thread pool and empties the map. Each
 * pool job reads the image from the file cache, or downloads and saves it, then posts to a per-job
 * Handler, which calls insertImageSrc in the page with the cached file path and the index.
 * allowLoad only decides whether addTask starts work at once.
 */
package com.dj.zigonglanternfestival.imageloader;

import android.content.Context;
import com.dalvebex.panda.imageloader.ImageFileCache;
import com.dalvebex.panda.imageloader.ImageGetFromHttp;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebImageLoader {
	/**
	 * When false, new tasks wait in taskMap until unlock calls doTask. restore sets it without
	 * draining, so queued tasks wait for the next addTask or unlock.
	 */
	private boolean allowLoad = true;
	String TAG = "WebImageLoader";
	private ImageFileCache fileCache;
	private ExecutorService executorService;
	/**
	 * Created by the first getInstance call; the constructor does not keep the Context.
	 */
	private static WebImageLoader instance;
	/**
	 * Keyed by the WebView's hashCode as text. A second addTask for the same WebView before doTask
	 * replaces the entry and its tag, so only the latest URL and index load.
	 */
	private Map<String, WebView> taskMap;// 待加载图片的任务

	private WebImageLoader(Context context) {
		// One thread more than the core count, e.g. 5 threads on 4 cores; extra jobs wait in the
		// pool queue.
		this.executorService = Executors.newFixedThreadPool(
				Runtime.getRuntime().availableProcessors() + 1);
		Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
		this.fileCache = new ImageFileCache();
		taskMap = new HashMap<String, WebView>();
	}

	/**
	 * 取得系统图片操作类的对象
	 * 
	 * @param mContext
	 *            上下文对象
	 * @return 系统图片操作类的对象
	 */
	public static WebImageLoader getInstance(Context mContext) {
		if (instance == null) {
			instance = new WebImageLoader(mContext);
		}
		return instance;
	}

	/**
	 * 恢复图片加载
	 * 
	 */
	public void restore() {
		allowLoad = true;
	}

	/**
	 * 锁定图片加载
	 * 
	 */
	public void lock() {
		allowLoad = false;
	}

	/**
	 * 解锁图片加载
	 * 
	 */
	public void unlock(int notifyFromPosition) {
		allowLoad = true;
		// Drains everything queued while loading was locked.
		doTask();
	}

	/**
	 * 添加图片加载任务
	 * 
	 * @param path
	 *            图片路径
	 * @param index
	 *            下标
	 * @param webView
	 *            给哪个webview 加载图片
	 */
	public void addTask(String path, int index, WebView webView) {
		synchronized (taskMap) {
			// doTask reads url and index back from this tag and parses index with Integer.valueOf.
			HashMap<String, String> webViewTag = new HashMap<String, String>();
			webViewTag.put("url", path);
			webViewTag.put("index", String.valueOf(index));
			webView.setTag(webViewTag);
			taskMap.put(Integer.toString(webView.hashCode()), webView);
		}
		if (allowLoad) {
			doTask();
		}
	}

	/**
	 * 加载任务
	 * 
	 */
	private void doTask() {
		synchronized (taskMap) {
			Iterator<WebView> iter = taskMap.values().iterator();
			while (iter.hasNext()) {
				WebView web = iter.next();
				// Untagged entries are skipped but still dropped by the clear below.
				if (web == null || web.getTag() == null) {
					continue;
				}
				loadImage(((HashMap<String, String>) web.getTag()).get("url"),
						web,
						Integer.valueOf(((HashMap<String, String>) web.getTag()).get("index")));
			}
			// Clearing after submitting means each queued WebView is submitted once; already
			// submitted jobs run even if lock is called later.
			taskMap.clear();
		}
	}

	private void loadImage(String path, WebView web, int index) {
		executorService.submit(new TaskWithResult(
				new TaskHandler(path, web, index), path));
	}

	private class TaskWithResult implements Callable<String> {
		private String url;
		private Handler handler;

		public TaskWithResult(Handler handler, String path) {
			this.url = path;
			this.handler = handler;
		}

		/**
		 * Runs on a pool thread and always sends a message, with a null obj if no bitmap was found
		 * or downloaded.
		 */
		@Override
		public String call() throws Exception {
			Message msg = new Message();
			msg.obj = getBitmap(url);// 在这里执行网络请求
			msg.what = 1;
			handler.sendMessage(msg);
			return url;
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * calling addTask or unlock, and handleMessage, which touches the WebView, runs there.
	 */
	private class TaskHandler extends Handler {
		String url;
		WebView web;
		int index;

		public TaskHandler(String url, WebView web, int index) {
			this.url = url;
			this.web = web;
			this.index = index;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && fileCache.getImage(url) != null) {
				String filename = fileCache.convertUrlToFileName(url);
				String fileDirectory = fileCache.getDirectory();
				Log.i("myurl1", "bitmap1=============" + fileDirectory + "/"
						+ filename);
				web.loadUrl("javascript:insertImageSrc('" + fileDirectory + "/"
						+ filename + "'," + index + ")");
			}
		}
	}

	/**
	 * Cache first; a download is saved only when it returns a bitmap, so failures are retried on
	 * the next call.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = fileCache.getImage(url);
		if (bitmap == null) {
			bitmap = ImageGetFromHttp.downloadBitmap(url);
			if (bitmap != null) {
				fileCache.saveBitmap(bitmap, url);
			}
		}
		return bitmap;
	}
}
