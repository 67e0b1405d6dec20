/*
 * Tracks chat image uploads in a static map from row id to a running flag, and keeps one polling
 * thread that turns stopped uploads into failed messages on screen. updateUiThread takes the
 * message list and starts a thread that copies the map once a second. For each listed message
 * whose row is marked not running, it posts UPLOADFAIL to the handler. The handler removes the
 * task, sets the row's stored read state to 0 and shows the failure icon. Polling ends when the
 * map is empty or stopUiThread is called. The synchronized methods lock the singleton instance.
 */
package com.dalvebex.panda.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalvebex.panda.chat.ChatMessageContent;
import com.dalvebex.panda.database.SingerChatDBMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 异步上传图片
 */
public class UploadAsynUpdateUi {
	private static final String TAG = "UploadAsynUpdateUi";
	private static final int UPLOADFAIL = 2;
	private static final int UPLOADFINISH = 1;
	/**
	 * Starts true; updateUiThread clears it and stopUiThread sets it again to end polling.
	 */
	private boolean stopTag = true;
	private static UploadAsynUpdateUi uauu;
	private List<ChatMessageContent> chatMessageList;
	/**
	 * Key is the message row id; false marks an upload that has stopped and should show as failed.
	 */
	public static HashMap<Integer, Boolean> taskList = new HashMap<Integer, Boolean>();

	public synchronized static UploadAsynUpdateUi getInstance(){
		if(uauu == null){
			uauu = new UploadAsynUpdateUi();
		}
		return uauu;
	}
	
	public synchronized void addTask(int rowId,boolean isRun){
		taskList.put(rowId, isRun);
	}
	
	public synchronized void removeTask(int rowId){
		taskList.remove(rowId);
	}
	
	public synchronized void updateUiThread(final List<ChatMessageContent> chatMessageList) {
		stopTag = false;
		this.chatMessageList = chatMessageList;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "--->stopTag:" + stopTag);
				while (!stopTag) {
					HashMap<Integer, Boolean> mytask;
					synchronized (UploadAsynUpdateUi.this) {
						// The copy is taken under the instance lock, so the scan below is not
						// disturbed by addTask or removeTask on other threads.
						mytask = (HashMap<Integer, Boolean>) taskList.clone();
						Log.d(TAG, "--->taskList size:" + taskList.size());
					}
					Log.d(TAG, "--->mytask size:" + mytask.size());
					logTasks(mytask);

					//没数据  跳出循环
					if (mytask.size() == 0) {
						// The thread exits once no tasks remain, so a later upload needs another
						// updateUiThread call.
						break;
					}
					Log.d(TAG, "--->chatMessageList size:" + chatMessageList.size());
					for (ChatMessageContent chatmessagecontent : chatMessageList) {
						Log.d(TAG, "--->cmc.getRowId():" + chatmessagecontent.getRowId());
						if (mytask.containsKey(chatmessagecontent.getRowId())) {
							int rowId = chatmessagecontent.getRowId();
							boolean taskItemIsRunTag = mytask.get(rowId);
							if (taskItemIsRunTag) {
								updateUpPross(rowId, chatmessagecontent, mytask);
							} else {
								Message msg = new Message();
								msg.what = UPLOADFAIL;
								msg.obj = chatmessagecontent;
								dealUiHander.sendMessage(msg);
								// The handler removes the same row again; removing an absent key
								// does nothing.
								removeTask(rowId);
							}
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	public synchronized void logTasks(HashMap<Integer, Boolean> map){
		Set<Integer> keser = map.keySet();
		for(int key:keser){
			boolean isrun = map.get(key);
			Log.d(TAG, "key:" + key + ",value:" + isrun);
		}
	}
	
	
	private synchronized void updateUpPross(int rowId,
			ChatMessageContent chatmessagecontent,HashMap<Integer, Boolean> mytask) {
		// Every branch breaks, so the loop body runs once and only logs.
		while(true){
			if(taskList.containsKey(rowId)){
				boolean st = taskList.get(rowId);
				if(st){
					int progress = 0;
					Log.d(TAG, "--->rowId:" + rowId);
					Log.d(TAG, "--->progress:" + progress);
					Log.d(TAG, "--->mytask.get(rowId):" + mytask.get(rowId));
					break;
				}else{
					break;
				}
			}else{
				break;
			}
		}
	}
	



	public synchronized boolean isExistTask(int rowId){
		boolean isExist = false;
		if(taskList.containsKey(rowId)){
			isExist = true;
		}
		return isExist;
	}
	
	public synchronized void stopUiThread() {
		stopTag = true;
	}

	/**
	 * Only UPLOADFAIL is sent by this class; UPLOADFINISH expects an ImageView in obj.
	 */
	private Handler dealUiHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOADFINISH:
				ImageView pb = (ImageView) msg.obj;
				pb.setVisibility(View.GONE);
				pb.clearAnimation();
				break;
			case UPLOADFAIL:
				ChatMessageContent cmc = (ChatMessageContent) msg.obj;
				removeTask(cmc.getRowId());
				SingerChatDBMethod.updateMessageReadStateByRowId(cmc.getRowId(), 0);
				cmc.setState(0);
				if (null != cmc.getIvProgressBar()) {
					cmc.getIvUpdateException().setVisibility(View.VISIBLE);
					cmc.getIvProgressBar().setVisibility(View.GONE);
					cmc.getIvProgressBar().clearAnimation();
				}
				break;
			}
		}
	};
	
	/**
	 * True while at least one upload row is tracked.
	 */
	public synchronized boolean hasTaskRun(){
		return taskList.size() == 0 ? false : true;
	}
	
}
