/*
 * Loads images for WebView pages through a thread pool and inserts them into the page by calling a
 * JavaScript function. addTask tags the WebView with a url and index and queues it. doTask submits
 * every queued WebView unless lock has paused loading. On a pool thread, TaskWithResult gets the
 * bitmap from the file cache or the network and messages a TaskHandler, which calls insertImageSrc
 * with the cached file's path. A single instance is shared through getInstance.
 */
package com.dalvebex.panda.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
public class WebImageLoader {
	String TAG = "WebImageLoader";
	private static WebImageLoader instance;
	private ExecutorService executorService;
	private ImageFileCache fileCache;
	private Map<String, WebView> taskMap;

	private boolean allowLoad = true;// 标志位，表明当前是否允许加载图片

	private WebImageLoader(Context context) {
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// With 4 available processors the pool has 5 threads.
		executorService = Executors.newFixedThreadPool(cpuNums + 1); // cpu数量+1个线程
		HashMap<String, HashMap<String, String>> imageCache = new HashMap<String, HashMap<String, String>>();
		fileCache = new ImageFileCache();
		taskMap = new HashMap<String, WebView>();
	}

	public static WebImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new WebImageLoader(context);
		return instance;
	}

	// lock之后任务只存到taskMap里面，不进行真正地下载
	// unlock恢复加载并执行taskMap里面的任务，restore只恢复允许加载的状态
	public void restore() {
		allowLoad = true;
	}

	public void lock() {
		allowLoad = false;
	}

	public void unlock(int num) {
		allowLoad = true;
		doTask();
	}

	// 添加任务，将任务添加到map里面，允许加载时立即执行

	public void addTask(String url, int imgindex, WebView web) {

		synchronized (taskMap) {
			// 在Tag中记录图片的url和位置
			HashMap<String, String> webTag = new HashMap<String, String>();
			webTag.put("url", url);
			webTag.put("index", String.valueOf(imgindex));
			web.setTag(webTag);
			// Pending tasks are keyed by the WebView's hash code, so a second call for the same
			// WebView before doTask runs replaces its entry and tag; only the latest url and index
			// get loaded.
			taskMap.put(Integer.toString(web.hashCode()), web);
		}
		if (allowLoad)
			doTask();
	}

	// 执行taskMap里面的任务
	private void doTask() {
		synchronized (taskMap) {
			Collection<WebView> con = taskMap.values();

			// All tagged WebViews are submitted, then the map is cleared under the same lock
			// addTask uses, so each queued entry is submitted once.
			for (WebView i : con) {
				if (i != null && i.getTag() != null) {
					loadImage(
							(String) ((HashMap) i.getTag()).get("url"),
							i,
							Integer.valueOf(((HashMap) i.getTag()).get("index")
									.toString()));
				}
			}
			taskMap.clear();
		}
	}

	// 实际加载图片前会调用这个函数
	private void loadImage(String url, WebView web, int index) {
		// The TaskHandler is created on the thread that calls addTask or unlock, and its messages
		// are handled on that thread's Looper.
		executorService.submit(new TaskWithResult(new TaskHandler(url, web,
				index), url));
	}

	// 获得图片
	private Bitmap getBitmap(String url) {
		Bitmap result = null;
		// 文件下载过没有
		result = fileCache.getImage(url);
		// A file already in the cache is used as is; otherwise the download is saved only when it
		// returns a bitmap.
		if (result == null) {
			result = ImageGetFromHttp.downloadBitmap(url);
			if (result != null) {
				fileCache.saveBitmap(result, url);
			}
		}
		return result;
	}

	// --------------------------以下定义内部类，用于和异步线程交互--------------------------

	// 回调接口，用来使当前UI线程进行更新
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
			// Nothing happens unless a bitmap arrived and the file cache holds the url; for index
			// 3, the page runs insertImageSrc with the cache directory plus "/" plus the url's
			// file name, then 3.
			if (msg.obj != null && fileCache.getImage(url) != null) {
				String filename = fileCache.convertUrlToFileName(url);
				String dir = fileCache.getDirectory();
				web.loadUrl("javascript:insertImageSrc('" + dir + "/"
						+ filename + "'," + index + ")");
			}
		}

	}

	// 实际任务类，任务执行会调用call函数
	private class TaskWithResult implements Callable<String> {
		private String url;
		private Handler handler;

		public TaskWithResult(Handler handler, String url) {
			this.url = url;
			this.handler = handler;
		}

		@Override
		public String call() throws Exception {
			Message msg = new Message();
			msg.obj = getBitmap(url);
			msg.what = 1;
			// msg.obj carries the bitmap, or null when none was found, and handleMessage checks it
			// before touching the page.
			handler.sendMessage(msg);

			return url;
		}
	}

}
