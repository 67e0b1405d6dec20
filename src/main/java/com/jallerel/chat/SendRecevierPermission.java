/*
 * Keeps one TimerTask per message sign in a static map. sendOneMsg schedules the task on a shared
 * Timer, reMoverTimer cancels and removes it, and hasTimer reports whether a sign is still
 * pending. The task resends through ConnectManager.sendData, then on its fourth run broadcasts
 * SEND_MESSAGE_FAIL with the sign and removes itself.
 */
package com.jallerel.chat;

import android.content.Intent;
import android.util.Log;

import com.jallerel.chat.data.BroadcastData;
import com.jallerel.chat.data.BroadcastData.ReceiverType;
import com.jallerel.chat.data.MessageInfo;
import com.jallerel.chat.data.MessageType.FRIEND;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 为了防止服务器没有收到消息或未返回发送成功，定时重复发送消息，
 * 超过次数后广播发送失败
 *
 */
public class SendRecevierPermission {

	private static SendRecevierPermission sendRecevierPermission;
	Timer timer = new Timer();
	/**
	 * Used as both the first delay and the period.
	 */
	private long delayMillis = 30 * 1000;
	/**
	 * The task runs at 30, 60 and 90 seconds to resend, then broadcasts failure at 120 seconds.
	 */
	private int MAX_COUNT = 4;

	/**
	 * Static and guarded by synchronizing on the map itself.
	 */
	private static HashMap<String, MyTimerRunable> taskList = new HashMap<String,MyTimerRunable>();

	public static SendRecevierPermission getInstance() {
		if (sendRecevierPermission == null) {
			sendRecevierPermission = new SendRecevierPermission();
		}
		return sendRecevierPermission;
	}

	public void sendOneMsg(MessageInfo messageInfo) {

		synchronized (taskList) {
			// A duplicate sign is ignored, so sending the same message again does not add a second
			// timer.
			if (!taskList.containsKey(messageInfo.getSign())) {
				MyTimerRunable runable = new MyTimerRunable(messageInfo);
				// The first resend happens only after delayMillis, not at once.
				timer.schedule(runable, delayMillis, delayMillis);
				taskList.put(messageInfo.getSign(), runable);
			}
		}

	}

	public void reMoverTimer(String sign) {
		Log.i("SendRecevierPermission", "reMoverTimer");
		synchronized (taskList) {
			if (taskList.containsKey(sign)) {
				MyTimerRunable runable = taskList.get(sign);
				taskList.remove(sign);
				// A null entry still purges the timer; there is nothing to cancel.
				if (runable == null) {
					timer.purge();
					return;
				}
				runable.cancel();
				// Purging removes cancelled tasks from the timer's queue.
				timer.purge();
			}
		}
	}

	public boolean hasTimer(String sign) {
		synchronized (taskList) {
			if (taskList.containsKey(sign)) {
				return true;
			}
		}
		return false;
	}

	public class MyTimerRunable extends TimerTask {
		private MessageInfo messageInfo;
		private int count = 0;

		MyTimerRunable(MessageInfo messageInfo) {
			this.messageInfo = messageInfo;
		}

		@Override
		public void run() {
			count++;
			if (count >= MAX_COUNT) {
				Intent intent = new Intent();
				intent.setAction("com.jallerel.chat.send_broadcast");
				intent.putExtra("data", new BroadcastData(ReceiverType.SEND_MESSAGE_FAIL.getValue(), messageInfo.getSign()));
				Log.i("SendRecevierPermission","SEND_MESSAGE_FAIL  sign = " + messageInfo.getSign());
				// Needs ConnectManager's context to have been set through setContext.
				ConnectManager.getConnectManager().getContext().sendBroadcast(intent);
				reMoverTimer(messageInfo.getSign());
			} else {
				Log.i("SendRecevierPermission","resend  sign = " + messageInfo.getSign());
				ConnectManager.getConnectManager().sendData(FRIEND.SEND_MSG.getValue(), messageInfo);
			}
		}
	}

}
