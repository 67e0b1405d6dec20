/*
 * Fetches chat voice clips with Apache HttpClient on a thread pool, saves them under the voice
 * directory and reveals the play icon in a chat message holder. addTask reuses a saved clip at
 * once, queues the holder in taskMap when external storage is mounted, and otherwise shows a
 * failure text. doTask hands queued holders to worker tasks, which download into the temp
 * directory and post the final path to a TaskHandler. The handler renames the file, resets the
 * icon animation and reports the path to the registered listener. lock and unlock defer queued
 * downloads and later release them.
 */
package com.dalvebex.panda.fileloader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dalvebex.panda.chat.ChatMessageContent;
import com.dalvebex.panda.chat.Value;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VoiceLoader {
	private static VoiceLoader instance;
	/**
	 * When false, addTask only queues holders. unlock sends everything queued, while restore
	 * re-enables loading without sending what is waiting.
	 */
	private boolean allowLoad = true;
	private String TAG = "VoiceLoader";
	private String path = Value.VOICE_DIR;
	private String path_temp = Value.TEMP_FILE_DIR;
	private ChatMessageContent holder;

	private ExecutorService executorService = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

	/**
	 * Pending holders are keyed by the decimal string of their hashCode, so re-adding the same
	 * holder before doTask replaces its entry. Access is guarded by synchronizing on the map.
	 */
	private Map<String, ChatMessageContent> taskMap = new HashMap<String, ChatMessageContent>();
	/**
	 * Only one listener is kept and each addTask replaces it, so every completion, including one
	 * started by an earlier call, goes to the most recent listener.
	 */
	private VoiceLoadingFinishListener vListener;
	private AnimationDrawable ad;
	public VoiceLoader(Context context) {

	}

	public static VoiceLoader getInstance(Context context) {
		if (instance == null)
			instance = new VoiceLoader(context);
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

	private String getFilePath(String url) {
		return path + convertUrlToFileName(url);
	}

	
	public void addTask(String url, ChatMessageContent imageblock, boolean anim,VoiceLoadingFinishListener vListener) {
		this.vListener = vListener;
		this.holder = imageblock;
		File file = new File(path, convertUrlToFileName(url));
		// A saved clip needs no download: the holder is marked loaded and the listener is told
		// synchronously, before addTask returns.
		if (file.exists()) {
			imageblock.getVoice_pic().setVisibility(View.VISIBLE);
			
			// When no animation is wanted, start, stop and selectDrawable(0) leave the icon on its
			// first frame; otherwise the drawable is left as it is.
			if (anim == false){
				AnimationDrawable ad = (AnimationDrawable) imageblock.getVoice_pic().getDrawable();
				ad.start();
				ad.stop();
				ad.selectDrawable(0);
			}
			
			Log.i(TAG, "animationDrawable=====stop");
			imageblock.setbLoaded(true);
			imageblock.getText().setVisibility(View.GONE);
			Log.e(TAG, "htmk-=setSourcePath="+getFilePath( Value.VOICE_DIR
					+ convertUrlToFileName(url)));
			// getFilePath keeps only the last path segment of its argument, so wrapping VOICE_DIR
			// plus the name still yields path plus the file name.
			imageblock.setSourcePath(getFilePath( Value.VOICE_DIR
					+ convertUrlToFileName(url)));
			callVoiceLoadingFinish(getFilePath( Value.VOICE_DIR
					+ convertUrlToFileName(url)));
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.i(TAG, "开始加裁");
			synchronized (this.taskMap) {
				// The tag is set before queuing because doTask reads the URL from it and skips
				// holders whose tag is null.
				imageblock.setTag(url);
				this.taskMap
						.put(Integer.toString(imageblock.hashCode()), imageblock);
			}
			if (this.allowLoad)
				this.doTask();
		} else {
			imageblock.getText().setText("音频加载失败!");
			Log.e(TAG, "SD卡不可用");
		}
	}
	private void doTask() {
		Log.i(TAG, "doTask");
		synchronized (this.taskMap) {
			for (ChatMessageContent img : this.taskMap.values()) {
				if (img != null && img.getTag() != null) {
					Log.i(TAG, "loadfile");
					loadFile(img.getTag(), img);
				}
			}
			// Clearing after the loop dispatches each queued holder once.
			this.taskMap.clear();
		}
	}

	private void loadFile(String url, ChatMessageContent imageblock) {
		// The Handler is created on the thread calling doTask, so handleMessage runs on that
		// thread's Looper.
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
			Log.i(TAG, "call");
			// A null result means the request or the file write failed; no message is posted and
			// the holder is left unchanged.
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
			// Skips the update when the holder has since been tagged with another URL.
			if (img.getTag().equals(this.url) && msg.obj != null) {
				File f = new File(path_temp, convertUrlToFileName(url));
				// Moves the downloaded clip from the temp directory into the voice directory,
				// where msg.obj points.
				f.renameTo(new File(path, convertUrlToFileName(url)));
				img.setbLoaded(true);
				img.getText().setVisibility(View.GONE);
				img.getVoice_pic().setVisibility(View.VISIBLE);
				// Resets the icon animation to its first frame before reporting the path.
				AnimationDrawable ad = (AnimationDrawable) img.getVoice_pic().getDrawable();
				ad.start();
				ad.stop();
				ad.selectDrawable(0);
				img.setSourcePath(msg.obj.toString());
				callVoiceLoadingFinish(msg.obj.toString());
			}
		}
	}
	/**
	 * Streams the response body into the temp file in 1 KB chunks. On a protocol or I/O error the
	 * stack trace is printed and null is returned.
	 */
	private String getFileFromUrl(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response = null;
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			entity.getContentLength(); // 音频文件大小
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(path_temp,
						convertUrlToFileName(url));
				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
				}
			}
			if (fileOutputStream != null) {
				fileOutputStream.flush();
				fileOutputStream.close();
			}
			// The returned path names the final voice location, which holds the file only after
			// TaskHandler renames the temp file.
			return path + convertUrlToFileName(url);
		} catch (ClientProtocolException e) {
			Log.i(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, "IOException");
			Message msg = new Message();
			e.printStackTrace();
		}
		Log.i(TAG, "over");
		return null;

	}
	/**
	 * Does nothing when no listener was given.
	 */
	private void callVoiceLoadingFinish(String path){
		if(vListener != null){
			vListener.voiceLoadingFinish(path);
		}
	}
	
	public interface VoiceLoadingFinishListener{
		void voiceLoadingFinish(String path);
	}
}
