/*
 * Queues image URLs for WebViews and fetches each bitmap from a file cache or the network on a
 * thread pool. It then tells the page, through a JavaScript call, the path of the cached file.
 * After lock, addTask only queues; unlock flushes the queue.
 */
package com.photoselector.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.dalvebex.panda.imageloader.ImageFileCache;
import com.dalvebex.panda.imageloader.ImageGetFromHttp;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebImageLoader {
	private static WebImageLoader instance;
	private ImageFileCache fileCache;
	/**
	 * Pending views are keyed by their hashCode string, so adding one WebView twice before a flush
	 * keeps only its latest URL and index.
	 */
	private Map<String, WebView> taskMap;
	private boolean allowLoad=true;	
	/**
	 * The pool has one more thread than there are cores, for example five threads on a four-core
	 * device.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
	String TAG="WebImageLoader";
	
	private WebImageLoader(Context context){
		@SuppressWarnings("unused")
		Map<String, SoftReference<Bitmap>> imageMap = new HashMap<String, SoftReference<Bitmap>>();
		fileCache=new ImageFileCache();
		taskMap=new HashMap<String, WebView>();
	}

	public static WebImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new WebImageLoader(context);
		}
		return instance;
	}
	
	public void restore(){
		allowLoad=true;
	}
	
	public void lock() {
		allowLoad = false;
	}

	/**
	 * restore also re-enables loading but does not flush, so its queued tasks wait for the next
	 * addTask.
	 */
	public void unlock(final int count){
		allowLoad = true;
		doTask();
	}
	
	public void addTask(String url,int index,WebView web){
		synchronized (taskMap) {
			HashMap<String, String> tag=new HashMap<>();
			tag.put("url", url);
			tag.put("index", String.valueOf(index));
			web.setTag(tag);
			taskMap.put(Integer.toString(web.hashCode()), web);
		}
		if(allowLoad){
			doTask();
		}
	}
	
	private void doTask(){
		synchronized (taskMap) {
			Iterator<WebView> itr=taskMap.values().iterator();
			while (itr.hasNext()) {
				WebView web=itr.next();
				if(web==null||web.getTag()==null){
					continue;
				}
				loadImage(((HashMap<String, String>)web.getTag()).get("url"), web,Integer.valueOf(((HashMap<String, String>)web.getTag()).get("index").toString()));
			}
			taskMap.clear();
		}
	}
	
	/**
	 * The handler is created here, so it binds to the Looper of the thread that calls addTask or
	 * unlock, and that thread needs one.
	 */
	private void loadImage(String url, WebView web,int index){
		executorService.submit(new TaskWithResult(new TaskHandler(url, web,index), url));	
	}	
	
	/**
	 * A download happens only on a cache miss, and only a successful download is saved, so a
	 * failed URL is fetched again next time.
	 */
	private Bitmap getBitmap(String url){
		Bitmap bitmap=fileCache.getImage(url);	
		if(bitmap==null){
			bitmap=ImageGetFromHttp.downloadBitmap(url);
			if(bitmap!=null){
				fileCache.saveBitmap(bitmap, url);
			}
		}
		return bitmap;
	}
	
	private class  TaskHandler extends Handler{
		WebView web;
		String url;
		int index;
		
		public TaskHandler(String url,WebView web,int index){
			this.url=url;
			this.web=web;
			this.index=index;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// With index 3, the page runs insertImageSrc with the cache directory joined to the
			// URL's file name, and 3.
			if(msg.obj!=null&&fileCache.getImage(url)!=null){
				String name=fileCache.convertUrlToFileName(url);
				String path=fileCache.getDirectory();
				Log.i("myurl1", "bitmap1============="+path+"/"+name);
				web.loadUrl("javascript:insertImageSrc('" + path+"/"+name+ "',"+index+")");
			}
		}
	
	}
	
	private class TaskWithResult implements Callable<String> {
        private String url;
        private Handler handler;

        public TaskWithResult(Handler handler,String url) {
        	this.url=url;
        	this.handler=handler;
        }

		@Override
		public String call() throws Exception {
			Message msg=new Message();
			msg.obj=getBitmap(url);
			msg.what=1;
			handler.sendMessage(msg);
			return url;			
		}
    }
	
}
