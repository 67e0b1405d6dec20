/*
 * Downloads chat images over HTTP on a thread pool and shows them in a chat message holder, using
 * a local copy when one already exists. addTask either decodes the saved file at once or queues
 * the holder in taskMap. doTask drains that queue into loadFile, whose worker writes the bytes to
 * the temp directory and posts the final path to a TaskHandler. The handler runs on the thread
 * that queued the work; it moves the file into the picture directory and updates the holder's
 * views. lock and unlock hold back queued downloads and later release them.
 */
package com.dalvebex.panda.fileloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dalvebex.panda.chat.ChatMessageContent;
import com.dalvebex.panda.chat.Value;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * When false, addTask only queues holders. unlock sends everything queued, while restore
	 * re-enables loading without sending what is already waiting.
	 */
	private boolean allowLoad = true;
	private String TAG = "FileLoader";
	private String path = Value.PIC_DIR;
	private String path_temp = Value.TEMP_FILE_DIR;

	/**
	 * The pool size is one more than the processor count, e.g. five threads on four cores; further
	 * downloads wait in the executor's queue.
	 */
	private ExecutorService executorService = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Pending holders are keyed by the decimal string of their hashCode, so queuing the same
	 * holder again before doTask replaces its entry. The URL travels in the holder's tag, and
	 * access is guarded by synchronizing on the map itself.
	 */
	private Map<String, ChatMessageContent> taskMap = new HashMap<String, ChatMessageContent>();
	private Map<ChatMessageContent, OnLoadFinish> callBackMap = new HashMap<ChatMessageContent, OnLoadFinish>();

	public ImageLoader(Context context) {
	}

	/**
	 * Lazily creates the one shared instance; the context argument is not kept.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader(context);
		return instance;
	}

	public void restore() {
		this.allowLoad = true;
	}

	public void lock() {
		this.allowLoad = false;
	}

	public void unlock() {
		this.allowLoad = true;
		this.doTask();
	}

	private String convertUrlToFileName(String url) {
		String[] strs = url.split("/");
		return strs[strs.length - 1];
	}

	/**
	 * No separator is inserted, so the result is a proper path only when path already ends with
	 * one.
	 */
	private String getFilePath(String url) {
		return path + convertUrlToFileName(url);
	}

	public void addTask(String url, ChatMessageContent imageblock) {

		File f = new File(Value.PIC_DIR, convertUrlToFileName(url));
		Log.i(TAG, "k_test file == " + f.getPath());
		// A saved copy skips the download: the holder is marked loaded and shown synchronously,
		// and type 2 additionally shows the cover view.
		if (f.exists()) {
			imageblock.setbLoaded(true);
			Bitmap b = BitmapFactory.decodeFile(getFilePath(url));

			imageblock.getText().setVisibility(View.GONE);
			imageblock.getImage_pic().setImageBitmap(b);
			imageblock.getImage_pic().setVisibility(View.VISIBLE);
			if (imageblock.getType() == 2)
				imageblock.getImage_cover().setVisibility(View.VISIBLE);
			imageblock.setSourcePath(getFilePath(url));
		} else {
			imageblock.getText().setText("图片加载中……");
			Log.i("load", "开始加裁");
			synchronized (this.taskMap) {
				// The tag is set before queuing because doTask reads the URL from it and skips
				// holders whose tag is null.
				imageblock.setTag(url);
				this.taskMap
						.put(Integer.toString(imageblock.hashCode()), imageblock);
			}
			if (this.allowLoad)
				this.doTask();
		}
	}

	/**
	 * 添加加载任务，并登记加载完成回调
	 * 
	 * @param url
	 *            图片地址
	 * @param holder
	 *            图片持有者
	 * @param wh
	 *            未使用
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
	public void addTask(String url, ChatMessageContent holder, String wh,
			OnLoadFinish onLoadFinish)
			throws IllegalArgumentException, IllegalStateException, IOException {

		callBackMap.put(holder, onLoadFinish);
		this.addTask(url, holder);
	}

	private void doTask() {
		Log.i("load", "doTask");
		synchronized (this.taskMap) {
			for (ChatMessageContent img : this.taskMap.values()) {
				if (img != null && img.getTag() != null) {
					Log.i("img", "loadfile");
					loadFile(img.getTag(), img);
				}
			}
			// Clearing after the loop dispatches each queued holder once; entries are not kept for
			// a retry.
			this.taskMap.clear();
		}
	}

	private void loadFile(String url, ChatMessageContent imageblock) {
		// The Handler is built here, so its messages are delivered on the Looper of the thread
		// calling doTask.
		executorService.submit(new TaskWithResult(new TaskHandler(url,
				imageblock), url));
	}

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
			Log.i("img", "call");
			// getFileFromUrl returns null when the download failed, so this null check filters
			// failures.
			msg.obj = getFileFromUrl(url);
			if (msg.obj != null)
				handler.sendMessage(msg);
			return url;
		}
	}

	private class TaskHandler extends Handler {
		String url;

		ChatMessageContent img;

		public TaskHandler(String url, ChatMessageContent img) {
			this.url = url;
			this.img = img;
		}

		@Override
		public void handleMessage(Message msg) {
			// Skips the update when the holder's tag has since changed to another URL, so a reused
			// holder keeps its newer image.
			if (img.getTag().equals(this.url) && msg.obj != null) {
				File f = new File(path_temp, convertUrlToFileName(url));
				// If the temp file cannot be moved into the picture directory, the holder stays
				// unloaded and keeps its loading text.
				if (!f.renameTo(new File(path, convertUrlToFileName(url))))
					return;
				img.setbLoaded(true);
				// msg.obj is the final path from getFileFromUrl, which only holds the file after
				// the rename above.
				Bitmap b = BitmapFactory.decodeFile(msg.obj.toString());
				img.getImage_pic().setImageBitmap(b);
				img.getImage_pic().setVisibility(View.VISIBLE);
				img.setSourcePath(msg.obj.toString());
				img.getText().setVisibility(View.GONE);
			}
		}
	}

	private String getFileFromUrl(String url) {
		HttpURLConnection URLConn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URLConn = (HttpURLConnection) new URL(url)
					.openConnection();
			in = URLConn.getInputStream();
			// Bytes go to the temp directory first, so a partial download never appears under the
			// final name.
			File file = new File(path_temp,convertUrlToFileName(url));
				out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int i;
			while ((i = in.read(buf)) != -1) {
				out.write(buf, 0, i);
			}
			out.flush();
			out.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (URLConn != null)
				URLConn.disconnect();
		}
		// Returns the final path, not the temp one; the file only reaches it after TaskHandler
		// renames it.
		return path + convertUrlToFileName(url);
	}

	/**
	 * Close errors are printed and swallowed, so the finally block still closes the other
	 * resources.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public interface OnLoadFinish {
		void onFinishLoad();
	}
}
