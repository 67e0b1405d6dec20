/*
 * Sends a chat media message: it stores the message locally, uploads its file through
 * FileUploadUtils, and forwards public URLs to the friend. The constructor prepares a video cover,
 * registers the message sign with AccUploadManage, and, when the message has no sign yet, assigns
 * one and inserts the message. doInBackground then uploads the file, or only unregisters the sign
 * when there is no network. Every upload outcome either marks the message sent and calls
 * FriendMessageSendHelper, or runs changgeCmcFiled; both paths remove the sign from
 * AccUploadManage.
 */
package com.dalvebex.panda.async;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jallerel.chat.SingleChat;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dalvebex.panda.async.MessageType.MSGTYPE;
import com.dalvebex.panda.chat.AccUploadManage;
import com.dalvebex.panda.chat.ChatMessageContent;
import com.dalvebex.panda.chat.utils.FriendMessageSendHelper;
import com.dalvebex.panda.chat.utils.MediaDecoderGetCover;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.utils.FileUploadUtils;
import com.dalvebex.panda.utils.NetWorkUtils;
import com.dalvebex.panda.utils.UploadAsynUpdateUi;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The String parameters are not read, and doInBackground returns "" on every path.
 */
public class AsyncDataLoader extends AsyncTask<String, Void, String> {
	private static String TAG = AsyncDataLoader.class.getCanonicalName();
	private MessageType.MSGTYPE fType;
	private OnInsertDataListener mOnInsertDataListener;
	private Context context;
	
	private String file_name;
	private String file_path = "";
	private String video_cover_path = "";
	/**
	 * The message being sent; its sign is the key for every AccUploadManage and SingerChatDBMethod
	 * call made here.
	 */
	ChatMessageContent cmc;
	UploadAsynUpdateUi uauu;

	public interface OnTaskFinishListener {
		public void taskFinish(int code, String contents);
	}

	/**
	 * Receives the message after the local insert, carrying a creation time and the local file
	 * path, so the caller can show it before any upload finishes.
	 */
	public interface OnInsertDataListener {
		public void InsertDataFinish(ChatMessageContent msg);
	}

	/** 构造Task
	 * 
	 * @param fType
	 * @param fileName
	 * @param filePath
	 * @param cmc
	 * @param context
	 * @param onInsertDataListener
	 */
	public AsyncDataLoader(MessageType.MSGTYPE fType, String fileName,
			String filePath, ChatMessageContent cmc,Context context,
			OnInsertDataListener onInsertDataListener) {
		this.fType = fType;
		this.file_name = fileName;
		this.file_path = filePath;
		this.mOnInsertDataListener = onInsertDataListener;
		this.cmc=cmc;
		this.context=context;
		// 视频消息：没有封面图时从视频中截取一帧
		if (fType.equals(MSGTYPE.VIDEO)) {
			// The cover path replaces the extension of the video path with .jpg, so
			// "/sdcard/a/clip.mp4" becomes "/sdcard/a/clip.jpg"; a path with no dot makes
			// substring throw StringIndexOutOfBoundsException.
			video_cover_path = filePath.substring(0,filePath.lastIndexOf("."))+".jpg";
			File file = new File(video_cover_path);
			L.i(TAG, "k_test video video_cover_path:" + video_cover_path);
			// A cover file that already exists is reused; a frame is decoded only when the file is
			// missing.
			if (!file.exists()) {
				MediaDecoderGetCover getCover = new MediaDecoderGetCover(filePath);
				getCover.decodeFrame(1, video_cover_path);
			}
		}
		AccUploadManage.getInstance().AddUploadSign(cmc.getSign(),true);
		// Only a message without a sign gets a new one from SingleChat and is inserted; a message
		// that already has a sign skips the insert.
		if (TextUtils.isEmpty(this.cmc.getSign())) {
			this.cmc.setSign(SingleChat.getSingleChat().getOneSign());
			insertData();
		}
	}

	/**
	 * The state is set to 3 before the insert, so the stored row carries it; the video variant
	 * also stores the cover path.
	 */
	private void insertData() {
		cmc.setState(3);
		if (fType.equals(MSGTYPE.VIDEO)) {
			SingerChatDBMethod.insertMessagesBoxToDB(cmc, file_path,
					video_cover_path);
		} else {
			SingerChatDBMethod.insertMessagesBoxToDB(cmc, file_path);
		}
		if (mOnInsertDataListener != null) {
			// create_ts, file_url and file_cover are set after the database insert, so they change
			// only the object handed to the listener; the time uses the pattern yyyy-MM-dd
			// HH:mm:ss.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis()));
			cmc.setCreate_ts(time);
			cmc.setFile_url(file_path);
			if (fType.equals(MSGTYPE.VIDEO)) {
				cmc.setFile_cover(video_cover_path);
			}
			mOnInsertDataListener.InsertDataFinish(cmc);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// The sign is registered again here; without a network it is removed straight away, and
		// nothing is uploaded or written to the database.
		AccUploadManage.getInstance().AddUploadSign(cmc.getSign(),true);
		// 判断是否有网络
		if(!NetWorkUtils.isNetworkAvailable(context)){			
			AccUploadManage.getInstance().romoveUploadSign(cmc.getSign());
		}else{
			
			try {
				UpYun();
			} catch (Exception e) {
				// Only exceptions thrown synchronously out of UpYun land here, and they just
				// unregister the sign.
				AccUploadManage.getInstance().romoveUploadSign(cmc.getSign());
				e.printStackTrace();
			}
		}
		return "";
	}

	private String UpYun() {
		// The list is final so the callbacks can read it: index 0 holds the remote name of the
		// main file and, for video, index 1 holds the cover's.
		final ArrayList<String> filenameArrayList=new ArrayList<String>();
		if (fType.equals(MSGTYPE.VIDEO)) {
			filenameArrayList.add(TimeUtil.formateDateOne(new Date())
					+ File.separator + this.file_name);
			// The remote cover name is derived from file_name the same way as the local path, so
			// "clip.mp4" becomes "clip.jpg".
			String cover_name=file_name.substring(0,file_name.lastIndexOf("."))+".jpg";
			filenameArrayList.add(TimeUtil.formateDateOne(new Date())
					+ File.separator + cover_name);
			FileUploadUtils.uploadFile(this.file_path, filenameArrayList.get(0),new ProgressListener() {
				
				@Override
				public void transferred(long transferred, long total) {
				}
			},new CompleteListener() {
				
				@Override
				public void result(boolean isComplete, String result,
						String error) {
					if(isComplete){
						L.i(TAG, "k_test video isComplete UpYun file_path:" + file_path);
						L.i(TAG, "k_test video UpYun video_cover_path:"
								+ video_cover_path);
						// The cover upload starts only after the video upload completes, so the
						// message is sent only when both succeed.
						FileUploadUtils.uploadImg(video_cover_path,filenameArrayList.get(1), new ProgressListener() {							
							@Override
							public void transferred(long arg0, long arg1) {								
							}
						}, new CompleteListener() {
							
							@Override
							public void result(boolean isComplete, String result,
									String error) {
								if(isComplete){
									L.i(TAG, "k_test video isComplete UpYun video_cover_path:" + video_cover_path);
									L.i(TAG, "k_test video isComplete UpYun video_url:http://img.example/"
											+ filenameArrayList.get(0));		
									L.i(TAG, "k_test video isComplete UpYun video_url:http://img.example/"
											+ filenameArrayList.get(1));
									SingerChatDBMethod.updateUpRecent(cmc.getSign(), 1);
									AccUploadManage.getInstance().romoveUploadSign(cmc.getSign());
									FriendMessageSendHelper.sendMsgToFriend(cmc,
									"http://img.example/" + filenameArrayList.get(0),"http://img.example/" + filenameArrayList.get(1));
								}else{
								 changgeCmcFiled();
								}
							}
						}, new FileUploadUtils.OnUpLoadFileListener() {
							
							@Override
							public void onUpLoadFileException(Exception e) {
								changgeCmcFiled();
							}
						
						});				
					}else{
						changgeCmcFiled(); 
					}
				}
			}, new FileUploadUtils.OnUpLoadFileListener() {
				
				@Override
				public void onUpLoadFileException(Exception e) {
					changgeCmcFiled();
				}
			});
		} else if (fType.equals(MSGTYPE.VOICE)) {
			filenameArrayList.add(TimeUtil.formateDateOne(new Date())
					+ File.separator + this.file_name);
			FileUploadUtils.uploadFile(this.file_path, filenameArrayList.get(0), new ProgressListener() {
				
				@Override
				public void transferred(long arg0, long arg1) {
					
				}
			}, new CompleteListener() {
				
				@Override
				public void result(boolean isComplete, String result,
						String error) {
					if(isComplete){
						SingerChatDBMethod.updateUpRecent(cmc.getSign(), 1);
						AccUploadManage.getInstance().romoveUploadSign(cmc.getSign());
						FriendMessageSendHelper.sendMsgToFriend(cmc,
								"http://img.example/" + filenameArrayList.get(0));
					}else{
					changgeCmcFiled();	
					}
				}
			}, new FileUploadUtils.OnUpLoadFileListener() {
				
				@Override
				public void onUpLoadFileException(Exception e) {
					changgeCmcFiled();
				}
			});
		} else {
			filenameArrayList.add(TimeUtil.formateDateOne(new Date())
					+ File.separator + this.file_name);
			FileUploadUtils.uploadImg(this.file_path, filenameArrayList.get(0), new ProgressListener() {
				
				@Override
				public void transferred(long arg0, long arg1) {
					
				}
			}, new CompleteListener() {
				
				@Override
				public void result(boolean isComplete, String result,
						String error) {
					if(isComplete){
						SingerChatDBMethod.updateUpRecent(cmc.getSign(), 1);
						AccUploadManage.getInstance().romoveUploadSign(cmc.getSign());
						FriendMessageSendHelper.sendMsgToFriend(cmc,
								"http://img.example/" + filenameArrayList.get(0));
					}else{
						changgeCmcFiled();
					}
					
				}
			}, new FileUploadUtils.OnUpLoadFileListener() {
				
				@Override
				public void onUpLoadFileException(Exception e) {
					changgeCmcFiled();
				}
			});
		}
		return "成功!";
	}
	
	/**
	 * The shared failure path sets updateUpRecent to 0, releases the sign, and sets the read state
	 * for that sign to 0.
	 */
	private void changgeCmcFiled(){
		SingerChatDBMethod.updateUpRecent(cmc.getSign(),	0);	
		AccUploadManage.getInstance().romoveUploadSign(cmc.getSign());
		SingerChatDBMethod.updateMessageReadStateBySign(cmc.getSign(), 0);
	}

	protected void onPreExecute(OnInsertDataListener listener) {
	}

	@Override
	protected void onPostExecute(String result) {
	}
}
