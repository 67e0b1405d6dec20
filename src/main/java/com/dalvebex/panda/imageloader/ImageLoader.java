package com.dalvebex.panda.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dalvebex.panda.R;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片读取类 1.使用线程池 2.图片缓存 3.图片选择性回收
 * 
 * @Description: Listview 因为回收使用，可能会出现图片设置到错误控件的问题 （logo loadImage）<br>
 */
public class ImageLoader
{

	// 单利模式
	private static ImageLoader instance;

	/**
	 * 是否执行任务，默认——true
	 */
	private boolean allowLoad = true;

	/** 启动分派线程 */
	private ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

	/** 图片内存缓存 */
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/** 图片文件缓存 */
	private ImageFileCache fileCache = new ImageFileCache();

	/** 当前任务列表 */
	private Map<String, ImageView> taskMap = new HashMap<String, ImageView>();
	
	/**
	 * Keyed by view, so a second addTask with a callback for the same view replaces the first;
	 * an entry is removed when the view's load ends.
	 */
	private Map<ImageView, OnLoadFinish> callBackMap = new HashMap<ImageView, OnLoadFinish>();

	/** 私有构造函数 */
	private ImageLoader(Context context)
	{
	}

	/** 获取实例化 */
	public static ImageLoader getInstance(Context context)
	{
		// Lazy singleton without locking, so it should first be called from one thread, such as
		// the UI thread.
		if (instance == null)
		{
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/** 重设锁定控制 */
	public void restore()
	{
		allowLoad = true;
	}

	/** 加锁控制 */
	public void lock()
	{
		// While locked, addTask only queues work; unlock() starts everything queued.
		allowLoad = false;
	}

	/** 解锁 */
	public void unlock()
	{
		allowLoad = true;
		doTask();
	}

	/**
	 * 添加任务
	 * 
	 * @param url
	 *            图片路径
	 * @param imgview
	 *            图片控件
	 * @param bArgba
	 *            为"1"时将背景设为白色
	 */
	public void addTask(String url, ImageView imgview, String bArgba)
	{
		Bitmap bimg = null;
		// A SoftReference may have been cleared, so a cached key can still give null and fall
		// through to a reload.
		if (imageCache.containsKey(url))
		{
			bimg = imageCache.get(url).get();
		}
		if (bimg != null)
		{
			// bArgba must not be null here or equals throws.
			if (bArgba.equals("1"))
			{
				imgview.setBackgroundColor(Color.argb(255, 255, 255, 255));
			}
			imgview.setImageBitmap(bimg);
			if(callBackMap.containsKey(imgview)){
				callBackMap.remove(imgview).onFinishLoad();
			}
		}
		else
		{
			synchronized (taskMap)
			{
				// The tags keep the latest url for this view; TaskHandler compares against them so
				// a recycled list row ignores an older, slower download.
				imgview.setTag(R.id.tag_first, url);
				imgview.setTag(R.id.tag_second, bArgba);
				// Keyed by the view's hash, so a repeat request for the same view before doTask
				// runs replaces the older one.
				taskMap.put(Integer.toString(imgview.hashCode()), imgview);
			}
			// 如果允许下载，直接开始下载
			if (allowLoad)
			{
				doTask();
			}
		}
	}
	
	/**
	 * 
	 * 添加任务
	 * @param url
	 * @param imgview
	 * @param bArgba
	 * @param onFinish
	 */
	public void addTask(String url, ImageView imgview, String bArgba,OnLoadFinish onFinish)
	{
		callBackMap.put(imgview, onFinish);
		addTask(url, imgview, bArgba);
	}

	/**
	 * 执行任务
	 */
	private void doTask()
	{
		// Submits every queued view and then empties the queue; views whose tags are missing are
		// dropped.
		synchronized (taskMap)
		{
			Iterator<ImageView> iterator = taskMap.values().iterator();
			while (iterator.hasNext())
			{
				ImageView imageview = iterator.next();
				if (imageview != null && imageview.getTag(R.id.tag_first) != null && imageview.getTag(R.id.tag_second) != null)
				{
					loadImage((String) imageview.getTag(R.id.tag_first), imageview, (String) imageview.getTag(R.id.tag_second));
				}
			}
			taskMap.clear();
		}

	}

	/**
	 * @param url
	 * @param imgview
	 */
	private void loadImage(String url, ImageView imgview, String bArgba)
	{
		TaskWithResult task = new TaskWithResult(new TaskHandler(url, imgview, bArgba), url);
		executorService.submit(task);
	}

	/**
	 * Runs on a pool thread, checking memory, then the file cache, then the network; a download is
	 * saved to both caches.
	 */
	private Bitmap getBitmap(String url)
	{
		// 从内存缓存中获取图片
		Bitmap result = null;
		if (imageCache.containsKey(url))
		{
			result = imageCache.get(url).get();
		}
		if (result == null)
		{
			// 文件缓存中获取
			result = fileCache.getImage(url);

			if (result == null)
			{
				// 从网络获取
				result = ImageGetFromHttp.downloadBitmap(url);
				if (result != null)
				{
					fileCache.saveBitmap(result, url);
					imageCache.put(url, new SoftReference<Bitmap>(result));
				}
			}
			else
			{
				// 添加到内存缓存
				imageCache.put(url, new SoftReference<Bitmap>(result));
			}
		}
		return result;
	}

	private class TaskHandler extends Handler
	{
		String url;
		ImageView img;
		String bArgb;

		public TaskHandler(String url, ImageView img, String bArgba)
		{
			this.url = url;
			this.img = img;
			this.bArgb = bArgba;
		}

		/**
		 * Runs on the thread whose Looper created the handler, normally the UI thread.
		 */
		@Override
		public void handleMessage(Message message)
		{
			// Skips the bitmap when the view has since been given another url.
			if (this.img.getTag(R.id.tag_first).equals(url))
			{
				OnLoadFinish onFinish = callBackMap.remove(this.img);
				if (message.obj != null)
				{
					Bitmap bimg = (Bitmap) message.obj;
					if (bArgb.equals("1"))
					{
						this.img.setBackgroundColor(Color.argb(255, 255, 255, 255));
					}
					this.img.setImageBitmap(bimg);
					if(onFinish != null){
						onFinish.onFinishLoad();
					}
				}
			}
		}
	}
	
	/** 异步加载类，返回结果 */
	private class TaskWithResult implements Callable<String>
	{
		private String url;
		private Handler handler;

		public TaskWithResult(Handler handler, String url)
		{
			this.url = url;
			this.handler = handler;
		}

		/**
		 * Posts the result even when null, so the handler drops the view's callback; a failed load
		 * leaves the view unchanged and the callback is not called.
		 */
		@Override
		public String call() throws Exception
		{
			Message msg = new Message();
			msg.obj = getBitmap(url);

			// 通知UI线程更新图片
			handler.sendMessage(msg);
			return this.url;

		}
	}
	
	/**
	 * 
	 * onFinishLoad
	 * @description  图片加载完成回调<br>
	 */
	public interface OnLoadFinish
	{
		void onFinishLoad();
	}
}
